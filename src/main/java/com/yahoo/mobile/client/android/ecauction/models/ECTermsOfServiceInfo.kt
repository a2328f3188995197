/*
 * Carries terms-of-service data as three nullable strings, read by Jackson and parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class ECTermsOfServiceInfo(var timeStamp: String? = null,
                                var status: String? = null,
                                var version: String? = null): ECDataModel(), Parcelable
