/*
 * Models one auction listing that is read from JSON and passed between Android components as a
 * Parcelable. Jackson sends every ECListing through the nested deserializer. It fills a default
 * instance field by field and turns the image data, in whatever shape it arrives, into a list of
 * ECAuctionImages. singleImage then reads only the first entry of that list.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import java.io.IOException

import kotlinx.parcelize.Parcelize

@JsonDeserialize(using = ECListing.ECListingDeserializer::class)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
@Keep
data class ECListing(
    @JsonProperty("id")
    var id: String? = null,
    @JsonProperty("title")
    var title: String? = "",
    @JsonProperty("currentPrice")
    var currentPrice: Int = 0,
    @JsonProperty("image")
    var auctionImagesList: List<ECAuctionImages>? = listOf(),
    @JsonProperty("totalPurchasePrice")
    var totalPurchasePrice: Int = 0
) : ECDataModel(), Parcelable {

    /**
     * Null when the list is null or empty, otherwise the first entry's own singleImage. The getter
     * is JSON-ignored, so this derived value is never written out as a field.
     */
    val singleImage: ECAuctionImage?
        @JsonIgnore
        get() = this.auctionImagesList?.firstOrNull()?.singleImage

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true
        // Listings are equal only when all five fields match, with the image lists compared
        // element by element.
        other is ECListing -> !(this.id != other.id ||
            this.title != other.title ||
            this.currentPrice != other.currentPrice ||
            this.auctionImagesList != other.auctionImagesList ||
            this.totalPurchasePrice != other.totalPurchasePrice)
        else -> false
    }

    override fun hashCode(): Int {
        // Folds in the same five fields that equals compares, multiplying by 31 before each and
        // counting null references as 0, so listings that compare equal always hash alike.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + currentPrice
        result = 31 * result + (auctionImagesList?.hashCode() ?: 0)
        result = 31 * result + totalPurchasePrice
        return result
    }

    class ECListingDeserializer : JsonDeserializer<ECListing>() {
        @Throws(IOException::class)
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ECListing {
            val node = p.readValueAsTree<JsonNode>()
            // Starts from the constructor defaults, so an absent "id" stays null and an absent
            // image key leaves the list empty. Title and both prices are reset to "" or 0
            // explicitly when their keys are missing.
            val listing = ECListing()
            listing.id = node.get("id")?.asText()
            listing.currentPrice = node.get("currentPrice")?.asInt() ?: 0
            listing.title = node.get("title")?.asText() ?: ""
            listing.totalPurchasePrice = node.get("totalPurchasePrice")?.asInt() ?: 0

            // the image list may come under either "image" or "images"; a nested array is read entry by entry,
            // anything else as a single image
            val listingImages = node.get("image") ?: node.get("images")
            listingImages?.let {
                // JsonNode iterates over its children, so this is an array's first element or an
                // object's first field value. A scalar node has no children and falls through to
                // the last branch, which maps the whole node as one image.
                val theFirstImageNode = it.firstOrNull()
                // For example, "image": [[a, b]] yields two entries, built from the first child of
                // a and the first child of b. "image": [x], where x is not an array, yields one
                // entry built from the whole [x] node.
                listing.auctionImagesList = theFirstImageNode?.let { images ->
                    images
                        .takeIf { theImages -> theImages.isArray }
                        ?.let { nodeImages ->
                            nodeImages.asSequence().map { image ->
                                MAPPER.treeToValue(image.firstOrNull(), ECAuctionImages::class.java)
                            }.toList()
                        } ?: listOf(MAPPER.treeToValue(it, ECAuctionImages::class.java))
                } ?: listOf(MAPPER.treeToValue(it, ECAuctionImages::class.java))
            }

            return listing
        }
    }
}
