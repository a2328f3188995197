/*
 * Holds the push and email flags and a title for one notification setting, which Jackson reads
 * from and writes to JSON.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.jvm.JvmField

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class NotificationPreference(
    @JsonProperty("push") @JvmField val push: Boolean? = null,
    @JsonProperty("email") @JvmField val email: Boolean? = null,
    @JsonProperty("title") @JvmField val title: String? = null
): ECDataModel() {
    /**
     * Jackson ignores key, so it is never filled from JSON and stays null until code sets it.
     */
    @JsonIgnore
    var key: String? = null
}
