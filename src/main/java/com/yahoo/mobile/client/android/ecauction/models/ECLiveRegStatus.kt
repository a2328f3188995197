/*
 * Holds a registration status read from JSON, with an optional level and an end timestamp kept as
 * raw text until it is asked for. It is Parcelable so it can move between components.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import org.threeten.bp.Instant

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECLiveRegStatus constructor(
    @JsonProperty("regStatus")
    var regStatus: String,
    @JsonProperty("endTs")
    private val endTs: String? = null,
    @JsonProperty("level")
    val level: String? = null
) : ECDataModel(), Parcelable {

    /**
     * Calls Instant.parse again on every access. It expects ISO-8601 instant text and throws
     * DateTimeParseException otherwise, and it yields null when endTs is absent.
     */
    val endInstant: Instant?
        get() = endTs?.let { Instant.parse(it) }

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true
        // Equality and the hash below both include the private endTs as well as regStatus and
        // level.
        other is ECLiveRegStatus -> !(this.regStatus != other.regStatus || this.endTs != other.endTs || this.level != other.level)
        else -> false
    }

    override fun hashCode(): Int {
        var result = regStatus.hashCode()
        result = 31 * result + (endTs?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        return result
    }
}
