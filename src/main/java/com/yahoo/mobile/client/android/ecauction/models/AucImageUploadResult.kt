/*
 * Jackson and Parcelable model of an image upload result: the source image plus a list of derived
 * images. Helper properties give the source URL and pick the first crop02 image as the thumbnail.
 * Companion extensions turn a nullable result into a question image or an answer image.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class AucImageUploadResult(
    @JsonProperty("src")
    val src: ECAuctionImage?,

    @JsonProperty("image")
    val image: List<ECAuctionImage> = emptyList()
) : Parcelable {
    /**
     * Computed once from src at construction. The getters below are recomputed on every access
     * instead.
     */
    val srcImageUrl: String? = src?.url

    val thumbnail: ECAuctionImage?
        get() {
            return image.firstOrNull { it.rule == "crop02" }
        }

    val thumbnailImageUrl: String?
        get() = thumbnail?.url

    companion object {
        @JvmStatic
        fun AucImageUploadResult?.toListingQuestionImage(): ListingQuestion.Image? {
            return this?.let {
                ListingQuestion.Image(it.thumbnailImageUrl, it.srcImageUrl)
            }
        }

        @JvmStatic
        fun AucImageUploadResult?.toListingAnswerImage(): ListingAnswer.Image? {
            return this?.let {
                ListingAnswer.Image(it.thumbnailImageUrl, it.srcImageUrl)
            }
        }
    }
}
