/*
 * Holds the draft of a listing being posted or edited, read from JSON by Jackson, written through
 * a custom serializer, and passed between screens as a Parcelable. The Builder fills it one of two
 * ways. For a new post it restores the saved payment, delivery and location choices from
 * PreferenceUtils. For an existing post it copies the title, prices, photos, payments, shipping
 * and other fields from an ECProductDetail. chosenPhotos and photoUrls are parallel lists matched
 * by index, and both the Builder and swapPhotos keep that pairing intact.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.IntDef

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.ui.productfilter.FilterDataModel
import com.yahoo.mobile.client.android.ecauction.util.ECShippingHelper
import com.yahoo.mobile.client.android.ecauction.util.MediaUtils
import com.yahoo.mobile.client.android.ecauction.util.ParcelableUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.ShippingDateUtils
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import java.util.Collections

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import kotlinx.parcelize.Parcelize

/**
 * Reading ignores unknown JSON keys, while writing goes through PostDataModelSerializer instead of
 * the default bean serializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(using = PostDataModelSerializer::class)
@Parcelize
data class PostDataModel(
        //postHint
        @JsonProperty(value = "categoryPickerItem")
        var categoryPickerItem: ECCategoryPickerItem? = null,
        @JsonProperty(value = "paymentPickerItem")
        var paymentPickerItem: ECPaymentPickerItem? = null,
        @JsonProperty(value = "deliveryPickerItem")
        var deliveryPickerItem: ECDeliveryPickerItem? = null,
        @JsonProperty(value = "location")
        var location: FilterDataModel.LocationType? = null,
        @JsonProperty(value = "hashTags")
        var hashTags: List<String>? = null,
        @JsonProperty(value = "productName")
        var productName: String? = null,
        @JsonProperty(value = "productDesc")
        var productDesc: String? = null,
        @JsonProperty(value = "marketPrice")
        var marketPrice: String? = null,
        @JsonProperty(value = "currentPrice")
        var currentPrice: String? = null,
        @JsonProperty(value = "productQuantity")
        var productQuantity: Int = 1,
        @Condition
        @JsonProperty(value = "condition")
        var condition: Int = CONDITION_UNSPECIFIED,
        @JsonProperty(value = "chosenPhotos")
        var chosenPhotos: List<ECEditPhoto>? = null,
        @JsonProperty(value = "photoUrls")
        var photoUrls: List<String>? = null,
        @JsonProperty(value = "editType")
        var editType: Int = 0,
        @JsonProperty(value = "agreePolicy")
        var policyAgreement: Boolean= false,

        //editHint
        @JsonProperty(value = "lastImageId")
        var lastImageId: Int = 0,
        @JsonProperty(value = "productDetail")
        var productDetail: ECProductDetail? = null,

        //preSale
        @JsonProperty(value = "videoPath")
        var videoPath: String? = null,
        @JsonProperty(value = "availability")
        var availability: Int = 1,
        @JsonProperty(value = "endTime")
        var endTime: Long = 0,
        @JsonProperty(value = "postItemSpec")
        var postItemSpec: PostItemSpec? = null,
        @JsonProperty(value = "listingPromotion")
        var listingPromotion: List<ECProductPromotion>? = null,
        @JsonProperty(value = "presaleShipping")
        var presaleShipping: ECPresaleShipping? = null

) : ECDataModel(), Parcelable {
    // The Condition IntDef below limits condition values to these three at lint time.
    companion object {
        const val CONDITION_UNSPECIFIED = 0
        const val CONDITION_NEW = 1
        const val CONDITION_SECOND_HAND = 2
    }

    // Its defaults differ from the data class's own: policyAgreement starts true instead of false,
    // the lists start empty instead of null, and availability starts at the IN_STOCK value.
    open class Builder {
        private var categoryPickerItem: ECCategoryPickerItem? = null
        private var lastImageId: Int = 0
        private var postItemSpec: PostItemSpec? = null
        private var hashTags: List<String> = ArrayList()
        private var chosenPhotos: List<ECEditPhoto> = ArrayList()
        private var photoUrls: List<String> = ArrayList()
        private var productQuantity = 1
        private var policyAgreement = true
        private var availability = ShippingDateUtils.ShippingDateType.IN_STOCK.value
        private var listingPromotion: List<ECProductPromotion> = listOf()
        private var editType = 0
        private var paymentPickerItem: ECPaymentPickerItem? = null
        private var deliveryPickerItem: ECDeliveryPickerItem? = null
        private var productLocation: FilterDataModel.LocationType? = null
        private var productDetail: ECProductDetail? = null
        private var productName: String? = null
        private var productDescription: String? = null
        private var productCurrentPrice: String? = null
        private var productMarketPrice: String? = null
        @Condition
        private var condition = CONDITION_UNSPECIFIED
        private var videoPath: String? = null
        private var endTime: Long = 0
        private var presaleShipping: ECPresaleShipping? = null

        /**
         * Builds from defaults alone and reads no saved preferences.
         */
        constructor()

        /**
         * Post flow entry.
         *
         * @param productDetail ordinary post initialization flow if `productDetail` is null, otherwise init with [productDetail]
         */
        constructor(productDetail: ECProductDetail?, postType: Int) {
            // These two fields are set on both paths; every other field depends on whether
            // productDetail is null.
            policyAgreement = true
            editType = postType
            // With no product, the new-post path restores only payment, delivery and location from
            // saved history and leaves the rest at its defaults.
            if (productDetail == null) {
                with(PreferenceUtils) {
                    // restore PaymentPickerItems
                    getPostPaymentHistory()?.let {
                        // A stored payment history that fails the check is dropped, and the check
                        // may also erase it from storage.
                        paymentPickerItem = if (it.isPaymentHistoryCorrect()) it else null
                    }
                    // restore DeliveryPickerItems from PreferenceUtils
                    getPostDeliveryHistory()?.let {
                        // A restored delivery item is marked available whatever flag was saved
                        // with it.
                        it.isAvailable = true
                        deliveryPickerItem = it
                    }
                    // restore PostLocation from PreferenceUtils
                    getPostLocationHistory()?.let {
                        productLocation = it
                    }
                }
            } else {
                this.productDetail = productDetail
                // Photos are imported only when the first image group's first spec has a non-empty
                // URL; otherwise chosenPhotos and photoUrls stay empty.
                val images = productDetail.images
                                ?.takeIf {
                                    it.getOrNull(0)?.image?.getOrNull(0)?.url?.isNotEmpty() == true
                                }
                if (images != null) { // Edit existing post
                    // These two lists grow together, one entry each per accepted image group, so
                    // position i in one matches position i in the other.
                    val chosenPhotos = mutableListOf<ECEditPhoto>()
                    val photoUrls = mutableListOf<String>()
                    images
                        .asSequence()
                        .filterNotNull()
                        .filter { firstLevelImage ->
                            !firstLevelImage.image.isNullOrEmpty()
                        }
                        .map { firstLevelImage -> firstLevelImage.image }
                        .mapIndexedNotNull { index, imageSpecs ->
                            // the last spec of each rule wins
                            var thumbnail: ECAuctionImage? = null
                            var full: ECAuctionImage? = null
                            // Specs with rules other than these two are ignored.
                            for (imageSpec in imageSpecs) {
                                when (imageSpec.rule) {
                                    "resize00" -> thumbnail = imageSpec
                                    "src" -> full = imageSpec
                                }
                            }
                            // A group missing either a thumbnail or a source spec is dropped from
                            // both lists together. The index comes from before this drop, so
                            // output paths can skip numbers: with three groups where the second
                            // lacks "src", the photos use indices 0 and 2.
                            if (thumbnail != null && full != null) {
                                // The photo shows the thumbnail URL and writes to a local file
                                // derived from the index, while the full-size URL goes to
                                // photoUrls.
                                Pair(
                                    ECEditPhoto.Builder().outputPath(
                                        MediaUtils.getOutputFileString(
                                            ECSuperEnvironment.getContext(),
                                            index,
                                            MediaItem.Type.IMAGE
                                        ).path)
                                        .path(thumbnail.url)
                                        .isLoading(true)
                                        .uploadingState(2)
                                        .build(),
                                    full.url
                                )

                            } else {
                                null
                            }
                        }
                        .forEach {
                            val (pickedPhoto, uploadedPhotoUrl) = it
                            chosenPhotos.add(pickedPhoto)
                            photoUrls.add(uploadedPhotoUrl)
                        }
                    // These replace the empty defaults only when the images passed the check
                    // above.
                    this.chosenPhotos = chosenPhotos
                    this.photoUrls = photoUrls
                }

                productName = productDetail.title
                productDescription = productDetail.description
                // Prices are stored as whole-number strings produced through toInt().
                productCurrentPrice = productDetail.currentPrice.toInt().toString()
                productMarketPrice = productDetail.marketPrice.toInt().toString()

                condition = productDetail.condition
                availability = productDetail.availability
                hashTags = productDetail.hashtags
                videoPath = productDetail.video?.url

                // The location is looked up by its id.
                productLocation =
                    FilterDataModel.LocationType.byLocationId(productDetail.locationId)
                // The product's quantity is copied only for postType 2 when it is positive;
                // otherwise the default of 1 stays.
                if (postType == 2  && productDetail.totalQuantity > 0) {
                    productQuantity = productDetail.totalQuantity
                }

                // Only allowed payments with a non-null type id are kept, with duplicates merged
                // into a set. The result is null only when the payment list is null; if none are
                // allowed, it is an item with an empty set.
                paymentPickerItem = productDetail.payment
                        ?.filterNotNull()
                        ?.asSequence()
                        ?.filter { payment -> payment.isAllowed }
                        ?.mapNotNull { payment -> payment.type?.id }
                        ?.toHashSet()
                        ?.let {
                            val item = ECPaymentPickerItem()
                            item.setAvailablePayment(it)
                            item
                        }

                // When the store-wide shipping rule applies, the item is available and flagged
                // all-store, and no individual delivery entries are added.
                if (productDetail.isPreferenceShippingRuleApplied) {
                    deliveryPickerItem = ECDeliveryPickerItem()
                    deliveryPickerItem!!.isAvailable = true
                    deliveryPickerItem!!.isAllStoreSetting = true
                } else {
                   // Here the item becomes available only if at least one allowed shipping entry
                   // has a type, a rule and a known title resource.
                   deliveryPickerItem = ECDeliveryPickerItem()
                    deliveryPickerItem!!.isAllStoreSetting = false
                    productDetail.shipping?.filterNotNull()?.asSequence()
                            ?.filter { it.isAllowed }
                            ?.forEach { shipping ->
                                val type = shipping.type ?: return@forEach
                                val rule = shipping.rule ?: return@forEach
                                // A non-positive resource id marks an unknown shipping type, and
                                // that entry is skipped.
                                val rid = ECShippingHelper.getShippingTypeRidOfTitle(type).takeIf{ it > 0 }
                                if (rid != null) {
                                    deliveryPickerItem?.isAvailable = true
                                   // Each entry stores the localized title, the type id and the
                                   // basic fee as a string.
                                   deliveryPickerItem!!.addDelivery(
                                            string(rid),
                                            type.id,
                                            rule.basic.toString()
                                    )
                                }
                            }
                }
                listingPromotion = productDetail.productPromotions
                // The end time is copied only for postType 2.
                if (postType == 2) {
                    endTime = productDetail.endTime
                }
                presaleShipping = productDetail.presaleShipping
            }
        }

        /**
         * A payment history is usable only if it is non-empty and every payment is known;
         * an unknown payment clears the stored history.
         */
        private fun ECPaymentPickerItem.isPaymentHistoryCorrect(): Boolean {
            // A null or empty payment set is rejected without touching the stored history.
            val payments = availablePayment ?: return false
            if (payments.isEmpty()) {
                return false
            }
            for (payment in payments) {
                // The first unknown payment erases the stored history and ends the check.
                if (!ECConstants.ALL_PAYMENTS.contains(payment)) {
                    PreferenceUtils.clearPostPaymentHistory()
                    return false
                }
            }
            return true
        }

            /**
             * Each setter returns the builder through apply, so calls can be chained before
             * build().
             */
            fun categoryPickerItem(categoryPickerItem: ECCategoryPickerItem) =
                apply { this.categoryPickerItem = categoryPickerItem }

            fun paymentPickerItem(paymentPickerItem: ECPaymentPickerItem) =
                apply { this.paymentPickerItem = paymentPickerItem }

            fun deliveryPickerItem(deliveryPickerItem: ECDeliveryPickerItem) =
                apply { this.deliveryPickerItem = deliveryPickerItem }

            fun productLocation(productLocation: FilterDataModel.LocationType) =
                apply { this.productLocation = productLocation }

            fun hashTags(hashTags: List<String>) = apply { this.hashTags = hashTags }
            fun productName(name: String?) = apply { this.productName = name }
            fun productDescription(description: String?) =
                apply { this.productDescription = description }
            fun productMarketPrice(marketPrice: String?) =
                apply { this.productMarketPrice = marketPrice }
            fun productCurrentPrice(currentPrice: String?) =
                apply { this.productCurrentPrice = currentPrice }
            fun productQuantity(quantity: Int) = apply { this.productQuantity = quantity }
            fun condition(condition: Int) = apply { this.condition = condition }
            fun chosenPhotos(chosenPhotos: List<ECEditPhoto>) =
                apply { this.chosenPhotos = chosenPhotos }

            fun photoUrls(photoUrls: List<String>) = apply { this.photoUrls = photoUrls }
            fun policyAgreement(agreement: Boolean) = apply { this.policyAgreement = agreement }

            fun productDetail(productDetail: ECProductDetail?) =
                apply { this.productDetail = productDetail }

            fun lastImageId(imageId: Int) = apply { this.lastImageId = imageId }
            fun videoPath(videoPath: String?) = apply { this.videoPath = videoPath }
            fun availability(availability: Int) = apply { this.availability = availability }
            fun postItemSpec(postItemSpec: PostItemSpec) =
                apply { this.postItemSpec = postItemSpec }

            fun listingPromotion(listingPromotion: List<ECProductPromotion>) =
                apply { this.listingPromotion = listingPromotion }

            fun editType(editType: Int) = apply { this.editType = editType }
            fun endTime(endTime: Long) = apply {
            }
            fun presaleShipping(presaleShipping: ECPresaleShipping?) =
                apply { this.presaleShipping = presaleShipping }

            /**
             * Builder names map onto differently named constructor parameters, for example
             * productLocation to location and productDescription to productDesc.
             */
            fun build() = PostDataModel(
                    categoryPickerItem = categoryPickerItem,
                    paymentPickerItem = paymentPickerItem,
                    deliveryPickerItem = deliveryPickerItem,
                    location = productLocation,
                    hashTags = hashTags,
                    productName = productName,
                    productDesc = productDescription,
                    marketPrice = productMarketPrice,
                    currentPrice = productCurrentPrice,
                    productQuantity = productQuantity,
                    condition = condition,
                    chosenPhotos = chosenPhotos,
                    photoUrls = photoUrls,
                    editType = editType,
                    policyAgreement = policyAgreement,
                    lastImageId = lastImageId,
                    productDetail = productDetail,
                    videoPath = videoPath,
                    availability = availability,
                    endTime = endTime,
                    postItemSpec = postItemSpec,
                    listingPromotion = listingPromotion,
                    presaleShipping = presaleShipping
            )
        }

    // Makes a deep copy by a parcel round trip through ParcelableUtils; the result is typed as
    // nullable.
    fun clone(): PostDataModel? {
        return ParcelableUtils.immediateDeepCopy(this)
    }

    // True only when availability equals the PRE_ORDER value.
    fun isPreSaleShipping(): Boolean {
        return availability == ShippingDateUtils.ShippingDateType.PRE_ORDER.value
    }

    // Scans linearly and returns the first match; returns -1 when nothing matches or chosenPhotos
    // is null.
    fun getIndexFromChosenPhotosByOutputPath(outputPath: String): Int {
        chosenPhotos?.forEachIndexed { index, editPhoto ->
            if (editPhoto.outputPath == outputPath) {
                return index
            }
        }

        return -1
    }

    fun resetLocation() {
        location = null
    }

    // Swaps the same two positions in both lists so each photo stays paired with its URL.
    // Collections.swap writes through set, so each non-null list must be modifiable and contain
    // both indices.
    fun swapPhotos(index1: Int, index2: Int) {
        chosenPhotos?.apply {
            Collections.swap(this, index1, index2)
        }

        photoUrls?.apply {
            Collections.swap(this, index1, index2)
        }
    }

    // With source retention the check exists only for lint; at runtime any Int can still be stored
    // in condition.
    @IntDef(CONDITION_UNSPECIFIED, CONDITION_NEW, CONDITION_SECOND_HAND)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Condition
}
