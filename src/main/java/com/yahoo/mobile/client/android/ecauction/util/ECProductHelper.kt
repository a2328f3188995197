/*
 * Turns the integer codes on ECProductDetail, ECProduct and ECProductBid into listing types,
 * bid-state checks, status labels, the set of actions a seller may take, and the HTML for the
 * product detail web view. Bid states are compared against private status constants through small
 * predicates that the public checks combine. getSellerActions joins product status, listing type,
 * expiry and spec count. getWebViewContentHtml loads an asset template and fills its placeholders.
 * The object keeps no state of its own; it only reads the account manager and string resources.
 */
package com.yahoo.mobile.client.android.ecauction.util

import androidx.annotation.IntDef
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECProduct
import com.yahoo.mobile.client.android.ecauction.models.ECProductBid
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

object ECProductHelper   {

    /**
     * Values returned by getListingType, as allowed by the ListingType annotation.
     */
    const val DIRECT_BUY = 0
    const val IMMEDIATE_BID = 1
    const val BID = 2
    const val UNKNOWN = 4

    /**
     * Codes for ECProductBid.status, which are compared only through the is* predicates below.
     */
    private const val NOT_READY_FOR_BID = 1
    private const val READY_FOR_BID = 2
    private const val CANCEL = 3
    private const val CLOSED_HAS_WINNERS = 4
    private const val CLOSED_NO_WINNERS = 5

    @IntDef(DIRECT_BUY, IMMEDIATE_BID, BID, UNKNOWN)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ListingType

    /**
     * 當 type 為 Direct Buy (1) -> direct buy (0)
     * 當 type 為 Bid (2) -> immediate bid (1) (有 buy_now_price) 或 bid (2) (無 buy_now_price)
     */
    @ListingType
    @JvmStatic
    fun getListingType(type: Int, bid: ECProductBid?): Int {
        // type from listing 1:direct_buy, 2:bid
        return when (type) {
            // Listing type 1 maps straight to DIRECT_BUY. Type 2 with buyNowPrice 500 gives
            // IMMEDIATE_BID, while a null bid or a price of 0 gives BID.
            1 -> DIRECT_BUY
            2 -> { // check is immediate bid
                if (bid == null || bid.buyNowPrice <= 0) {
                    BID
                } else IMMEDIATE_BID
            }
            else -> UNKNOWN
        }
    }

    private fun isProductCloseBidEarly(productDetail: ECProductDetail): Boolean {
        // False when the detail has no bid object.
        return productDetail.bid != null && productDetail.bid!!.isCloseBidEarly
    }

    private fun isProductReadyForBid(productDetail: ECProductDetail): Boolean {
        return productDetail.isBidding && productDetail.bid != null && isBidReadyForBid(productDetail.bid!!.status)
    }

    /**
     * True only when the product is bidding, its bid status is READY_FOR_BID, the bid is flagged
     * to close early, and the seller is the current user.
     */
    fun isCloseBiddingAvailable(productDetail: ECProductDetail): Boolean {
        return isProductReadyForBid(productDetail) && isProductCloseBidEarly(productDetail) && ECAccountManager.getInstance().isCurrentUser(productDetail.sellerId)
    }

    /**
     * Private Int overload; the public overload below takes the whole ECProductBid.
     */
    private fun isBidReadyForBid(status: Int): Boolean {
        return status == READY_FOR_BID
    }

    @JvmStatic
    fun isBidReadyForBid(productBid: ECProductBid): Boolean {
        return isBidReadyForBid(productBid.status)
    }

    @JvmStatic
    fun isBidEditable(productBid: ECProductBid): Boolean {
        // Editable only while the bid is ready for bidding and is also the highest.
        return isBidReadyForBid(productBid) && productBid.isHighest
    }

    fun isBidCancel(status: Int): Boolean {
        return status == CANCEL
    }

    fun isProductBidClosed(productDetail: ECProductDetail): Boolean {
        // A product that is not bidding, or has no bid, is never reported as closed; a bid status
        // of 4 or 5 counts as closed.
        if (productDetail.isBidding) {
            val bid = productDetail.bid
            if (bid != null && (isBidClosedHasWinners(bid.status) || isBidClosedNoWinners(bid.status))) {
                return true
            }
        }
        return false
    }

    fun isBidNotReadyForBid(status: Int): Boolean {
        return status == NOT_READY_FOR_BID
    }

    private fun isBidClosedHasWinners(status: Int): Boolean {
        return status == CLOSED_HAS_WINNERS
    }

    private fun isBidClosedNoWinners(status: Int): Boolean {
        return status == CLOSED_NO_WINNERS
    }

    @JvmStatic
    fun isSecondLevelSpec(productDetail: ECProductDetail): Boolean {
        // True only when hasSpec is set and the spec list has more than one entry; one spec gives
        // false.
        return productDetail.takeIf {
            it.hasSpec && it.product != null && it.product!!.spec != null && it.product!!.spec!!.size > 1
        } != null
    }

    @JvmStatic
    fun isScheduled(productDetail: ECProductDetail): Boolean {
        // True only when shelveType equals 2.
        return productDetail.shelveType == 2
    }

    fun getProductStatusText(product: ECProduct): String {
        val status = product.status
        // Status 4 gives the illegal label and 3, 5 or 6 give the off-shelf label. Any other
        // status gives an empty string, so callers can test for emptiness.
        return when (status) {
            4 -> string(R.string.auc_posted_item_filter_illegal)
            3, 5, 6 -> string(R.string.auc_posted_item_filter_offshelf)
            else -> ""
        }
    }

    @JvmStatic
    fun getProductDetailStatusText(productDetail: ECProductDetail): String {
        val status = productDetail.status
        // Same mapping as getProductStatusText, read from the detail's own status.
        return when (status) {
            4 -> string(R.string.auc_posted_item_filter_illegal)
            3, 5, 6 -> string(R.string.auc_posted_item_filter_offshelf)
            else -> ""
        }
    }

    fun setCurrentPrice(productDetail: ECProductDetail, price: Double) {
        val bid = productDetail.bid
        // A bidding product that has a bid stores the price on the bid; otherwise it goes on the
        // detail itself.
        if (productDetail.isBidding && bid != null) {
            bid.currentPrice = price
        } else {
            productDetail.currentPrice = price
        }
    }

    @JvmStatic
    fun getSellerActions(productDetail: ECProductDetail): Set<ECProductHelper.SellerAction> {
        // The last flag is true when there is no spec or at most one. For example, hasSpec with 3
        // specs gives false, so COPY and REPOST are withheld.
        return getSellerActions(productDetail.status, productDetail.type, productDetail.isExpired, !productDetail.hasSpec || !isSecondLevelSpec(productDetail))
    }

    private fun getSellerActions(status: Int, type: Int, isExpired : Boolean, isLessOrSingleSpec : Boolean): Set<SellerAction> {
        val actions = HashSet<SellerAction>()
        // getListingType is called with a null bid here, so type 2 always yields BID and only type
        // 1 counts as DIRECT_BUY.
        when (status) {
            // Status 1 allows DELETE and ON_SHELF whatever the listing type.
            1 -> {
                actions.add(SellerAction.DELETE)
                actions.add(SellerAction.ON_SHELF)
            }
            // Status 2 gives actions only to direct-buy listings; bid listings get an empty set.
            2 ->
                if (getListingType(type, null) == DIRECT_BUY) {
                    actions.add(SellerAction.EDIT)
                    if (isLessOrSingleSpec) {
                        actions.add(SellerAction.COPY)
                    }
                    actions.add(SellerAction.OFF_SHELF)
                }
            3, 5 -> {
                if (getListingType(type, null) == DIRECT_BUY) {
                    actions.add(SellerAction.DELETE)
                    actions.add(SellerAction.ON_SHELF)
                    // When expired, REPOST is offered only for single or no spec; when not
                    // expired, EDIT is offered instead.
                    if (isExpired) {
                        if (isLessOrSingleSpec) {
                            actions.add(SellerAction.REPOST)
                        }
                    } else {
                        actions.add(SellerAction.EDIT)
                    }
                } else {
                    // Non-direct-buy listings in status 3 or 5 can only be deleted.
                    actions.add(SellerAction.DELETE)
                }
            }
            4 -> actions.add(SellerAction.DELETE)
        }
        // Any unmatched status, such as 6, returns an empty set. HashSet keeps no order, so
        // callers must not rely on iteration order.
        return actions
    }

    enum class SellerAction {
        ON_SHELF, OFF_SHELF, EDIT, COPY, REPOST, DELETE
    }

    enum class BidWay constructor(val code : Int){
        MANUAL(1),
        AUTO_BID(2),
        DIRECT_BUY(3),
        UNKNOWN(-1);

        companion object {
            /**
             * Scans the values linearly: code 2 gives AUTO_BID, and an unmatched code such as 0
             * falls through to UNKNOWN.
             */
            fun getBidWayByCode(code : Int): BidWay {
                for (x in values()) {
                    if (x.code == code) {
                        return x
                    }
                }

                return UNKNOWN
            }

            fun getTypeString(bidWay: BidWay): String? {
                // DIRECT_BUY gives "3"; UNKNOWN gives null instead of "-1".
                return if (bidWay == UNKNOWN) null else bidWay.code.toString()
            }
        }

    }

    @JvmStatic
    fun getWebViewContentHtml(productDetail: ECProductDetail, withAttrs: Boolean): String? {
        // The attribute variant uses a separate template. The method returns null when the loaded
        // template is null.
        var templateHtml: String? =
            if (withAttrs) loadAssetTextAsString("productdetail_attrs.html") else loadAssetTextAsString("productdetail.html")

        if (templateHtml != null) {
            if (withAttrs) {
                // construct attribute table
                val stringBuilder = StringBuilder()
                // Each non-empty field becomes one row built from auc_product_attr_template with
                // its label and value. Rows are added in order: short description, id, seller id,
                // then category attributes.
                productDetail.shortDesc?.takeIf { it.isNotEmpty() }
                    ?.let {
                        stringBuilder.append(
                            string(
                                R.string.auc_product_attr_template,
                                string(R.string.auc_product_item_short_description),
                                productDetail.shortDesc
                            )
                        )
                    }
                productDetail.id?.takeIf { it.isNotEmpty() }
                    ?.let { stringBuilder.append(string(R.string.auc_product_attr_template, string(R.string.auc_product_id), productDetail.id)) }
                productDetail.sellerId?.takeIf { it.isNotEmpty() }
                    ?.let {
                        stringBuilder.append(
                            string(
                                R.string.auc_product_attr_template,
                                string(R.string.auc_seller_id),
                                productDetail.sellerId
                            )
                        )
                    }
                for (attribute in productDetail.catAttribute.orEmpty()) {
                    // Attribute values are joined with no separator, so ["a","b"] shows as "ab"; a
                    // null value list shows as empty.
                    stringBuilder.append(string(R.string.auc_product_attr_template, attribute.title, attribute.value?.joinToString("").orEmpty()))
                }
                // Every occurrence of {ec-attribute} is replaced with the rows, which may be an
                // empty string.
                templateHtml =
                    templateHtml?.replace("{ec-attribute}", stringBuilder.toString())
            }

            val stringBuilder = StringBuilder()
            productDetail.description?.let { stringBuilder.append(it) }
            // Only a video of type "youtube" with a non-null embed URL is used. Inserting at index
            // 0 puts the video markup before the description.
            productDetail.video?.let {
                (if (it.type == "youtube") it else null)
                    ?.let { video ->
                        video.urlEmbeded?.let { url ->
                            stringBuilder.insert(0, string(R.string.product_video_template, url))
                        }
                    }
            }
            // Every {ec-content} occurrence receives the video and description, or an empty string
            // when neither exists.
            return templateHtml?.replace("{ec-content}", stringBuilder.toString())
        } else {
            return null
        }
    }
}
