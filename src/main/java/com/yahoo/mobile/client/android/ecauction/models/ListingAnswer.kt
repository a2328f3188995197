/*
 * Holds one answer's text and its images, read from JSON by Jackson, which skips unknown keys, and
 * passed between Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * The answer text must be non-null; images default to an empty list when not given.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class ListingAnswer(
    @JsonProperty("answer")
    val answer: String,
    @JsonProperty("images")
    val images: List<Image> = emptyList()
) : Parcelable {

    /**
     * Both image strings may be null.
     */
    @Keep
    @Parcelize
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Image(
        @JsonProperty("thumbnail")
        val thumbnail: String?,
        @JsonProperty("full")
        val full: String?
    ) : Parcelable
}
