/*
 * Extension functions on ECProductDetail that derive other views of an auction product: a
 * bid-listing copy, the usable shipping options, yes/no checks for EasyPay payment, HiLife or
 * Metro Express shipping and restricted categories, and a conversion to the MNCProduct model. The
 * shipping checks share one private helper that skips null and disallowed entries. toMNCProduct
 * reuses isRestrictedProduct and reads the bid data, so the checks above feed that conversion.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECBidSeller
import com.yahoo.mobile.client.android.ecauction.models.ECBiddedListing
import com.yahoo.mobile.client.android.ecauction.models.ECBidder
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECShipping
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus

/**
 * Matched with startsWith against each allowed payment type id, so an id like ".pctc_x" counts as
 * EasyPay.
 */
private const val EASY_PAY_PAYMENT_TYPE_PREFIX = ".pctc_"

/**
 * Convert product detail to bid listing.
 *
 * @return Bid listing.
 */
fun ECProductDetail.convertToBidListing(): ECBiddedListing = ECBiddedListing().apply {
    id = this@convertToBidListing.id
    title = this@convertToBidListing.title
    endTime = this@convertToBidListing.endTime
    currentPrice = this@convertToBidListing.currentPrice
    images = this@convertToBidListing.images
    // The seller is copied only when present; otherwise the listing keeps its default seller.
    this@convertToBidListing.seller?.let {
        seller = ECBidSeller().apply {
            ecid = it.id
            screenName = it.screenName
        }
    }
    // Read once and reused for the placeholder bidder built when the current user is highest or
    // winner.
    val ecid = ECAccountManager.getInstance().ecid
    bid?.let {
        quantity = it.totalQuantity
        // When a bid exists, its current price overwrites the product price set above.
        currentPrice = it.currentPrice
        myLastBidPrice = it.lastBidPrice
        status = it.transactionStatus
        if (!it.highestBidders.isNullOrEmpty()) {
            // If the user is highest, a new bidder holding only their ecid is used instead of the
            // list's first entry; the list must be non-empty for either branch to run.
            highestBidder = if (it.isHighest) ECBidder().apply { this.ecid = ecid } else it.highestBidders[0]
        }
        if (!it.wonBidders.isNullOrEmpty()) {
            wonBidder = if (it.isWinner) ECBidder().apply { this.ecid = ecid } else it.wonBidders[0]
        }
    }
}

/**
 * Return all available shipping from product detail, the sorting still same as before.
 *
 * @return Available shipping.
 */
fun ECProductDetail.getAvailableShipping(): List<ECShipping> = shipping?.asSequence()
        ?.filterNotNull()
        ?.filter { it.isAllowed }
        ?.filterNot { it.type?.id == ".shc" && !FeatureControlUtils.isEnableHiLife() }
        ?.toList()
        ?: emptyList()

/**
 * Check support EasyPay item which has at least one payment which id start with `.pctc_`
 *
 * @return True: support easy pay.
 */
fun ECProductDetail.isEasyPaySupportItem(): Boolean = payment?.asSequence()
        ?.filterNotNull()
        ?.filter { it.isAllowed }
        ?.filter { it.type.id?.startsWith(EASY_PAY_PAYMENT_TYPE_PREFIX) == true }
        ?.count()
        ?.let { it > 0 }
        ?: false

/**
 * True only if an allowed, non-null shipping entry has type id ".shc".
 */
fun ECProductDetail.isHilifeItem() = isTargetShippingType(this, ".shc")

/**
 * Same check as isHilifeItem, with type id ".sge".
 */
fun ECProductDetail.isMetroExpressItem() = isTargetShippingType(this, ".sge")

/**
 * Check if product is a Restricted(R18) product.
 *
 * @return True if it's restricted product(R18), and false for others
 */
fun ECProductDetail.isRestrictedProduct() = catAttribute?.let { catAttributes ->
    val key1 = string(R.string.auc_product_item_r18_categoryattribute_key_1)
    // An attribute counts when its title equals either key and any of its values contains this
    // string as a substring.
    val key2 = string(R.string.auc_product_item_r18_categoryattribute_key_2)
    val value = string(R.string.auc_product_item_r18_categoryattribute_value)

    // A null catAttribute skips this block and the function returns false.
    catAttributes.asSequence()
            .filter { !it.title.isNullOrEmpty() }
            .filter { key1 == it.title || key2 == it.title }
            .any { it.value.any { v -> v?.contains(value) ?: false } }
} ?: false

/**
 * Check product detail have target shipping id and that shipping id is allowed.
 *
 * @param productDetail product detail you want to check.
 * @param targetShippingId shipping id to look for.
 *
 * @return True if shipping type is allowed,  vice versa.
 */
private fun isTargetShippingType(productDetail: ECProductDetail, targetShippingId: String) = productDetail.shipping.let {
    // Null or empty shipping gives false without building the sequence.
    when {
        it.isNullOrEmpty() -> false

        else -> it.asSequence()
                .filterNotNull()
                .filter { shipping -> shipping.isAllowed }
                .map { shipping -> shipping.type?.id }
                .any { id -> targetShippingId == id }
    }
}

fun ECProductDetail.toMNCProduct(): MNCProduct = MNCProduct.buildProduct {
    property = MNCProperty.Auction
    id = this@toMNCProduct.id
    setTitle(this@toMNCProduct.title)
    description = this@toMNCProduct.description
    setShortDesc(this@toMNCProduct.shortDesc)
    setMultiImages(this@toMNCProduct.images.toMNCMultiImage())
    setItemUrl(this@toMNCProduct.url)
    setHashtags(this@toMNCProduct.hashtags)
    setBuyPrice(priceOnUI)
    setLikeCount(watchlistCount)
    // While bidding, the bid's current price is shown; otherwise the product's own price.
    setCurrentPrice(if (isBidding) bid.currentPrice else this@toMNCProduct.currentPrice)
    setListPrice(this@toMNCProduct.marketPrice)
    setStartTime(this@toMNCProduct.startTime)
    setEndTime(this@toMNCProduct.endTime)
    setBuyCount(this@toMNCProduct.soldQuantity)
    // A missing bid counts as zero bids, here and in the extra below.
    setBidCount(bid?.totalBids ?: 0)
    setIsAdultProduct(this@toMNCProduct.isRestrictedProduct())
    setExtra(MNCExtra.buildExtra {
        setSeller(this@toMNCProduct.seller.toMNCSeller())
        setBidCount(this@toMNCProduct.bid?.totalBids ?: 0)
    })
    setDuplicateItem(this@toMNCProduct.product?.isDuplicateItem ?: false)
    // The options list holds "isbid" only when isBidding is true; otherwise it is empty.
    setOptions(listOfNotNull(isBidding.takeUnless { it == false }?.let { "isbid" }))
    // On shelf with a total quantity of 0 gives OnlineNoStock, off shelf gives Discontinued, and
    // on shelf with stock leaves the status unset.
    when {
        isOnShelve && totalQuantity == 0 -> setStatus(MNCProductStatus.OnlineNoStock)
        !isOnShelve -> setStatus(MNCProductStatus.Discontinued)
    }
}
