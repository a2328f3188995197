/*
 * Binds the rows of a bid-history list. A Header row is filled from a product detail plus a
 * current price and an auto-bid increment that the caller passes in. Record rows show one ECBid
 * each, and the bid type decides whose name and avatar appear. Both row types extend one sealed
 * holder, so an adapter can switch over them exhaustively. Header's two secondary constructors
 * unpack either header binding into the same views, so bind works alike for both layouts. Record
 * reads avatars from a caller-filled ConcurrentHashMap keyed by account id.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucBidContentHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucBidContentHeaderWithLongNumberBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucBidRecordRowBinding
import com.yahoo.mobile.client.android.ecauction.models.ECBid
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECSeller
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView
import java.util.concurrent.ConcurrentHashMap

/**
 * The rows of a listing's bid history: the product header, then one row per bid.
 */
sealed class BidContentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The product with its prices; long buy-now prices use a layout of their own with the same views.
     */
    class Header private constructor(
        root: View,
        private val ivCoverImg: UriImageView,
        private val tvTitle: TextView,
        private val tvCurrentPrice: TextView,
        private val tvIncrement: TextView,
        private val tvBuyNowPrice: TextView,
        private val tvQuantity: TextView,
        private val etvLeftTime: TimerView
    ) : BidContentItemViewHolder(root) {

        /**
         * Both bindings expose the same views, and each constructor hands them to the primary
         * constructor in the same order.
         */
        constructor(binding: AucBidContentHeaderBinding) : this(binding.root, binding.ivCoverImg, binding.tvTitle,
            binding.tvCurrentPrice, binding.tvIncrement, binding.tvBuyNowPrice, binding.tvQuantity, binding.etvLeftTime)

        constructor(binding: AucBidContentHeaderWithLongNumberBinding) : this(binding.root, binding.ivCoverImg,
            binding.tvTitle, binding.tvCurrentPrice, binding.tvIncrement, binding.tvBuyNowPrice, binding.tvQuantity,
            binding.etvLeftTime)

        /**
         * Prices come from the arguments rather than from productDetail and are formatted by
         * StringUtils.getPrice. The countdown is started from productDetail.endTime on every bind.
         */
        fun bind(productDetail: ECProductDetail, currentPrice: Int, autoBidIncrement: Int) {
            val bid = productDetail.bid
            ivCoverImg.loadUri(productDetail.firstImageUrl)
            tvTitle.text = productDetail.title
            tvCurrentPrice.text = StringUtils.getPrice(currentPrice)
            tvIncrement.text = StringUtils.getPrice(autoBidIncrement)
            // The buy-now price shows only when the seller set one.
            tvBuyNowPrice.isVisible = bid.isBuyNowPriceSet
            // The text is set even when the view is hidden, so a recycled header never keeps
            // another product's price text.
            tvBuyNowPrice.text = StringUtils.getPrice(bid.buyNowPrice)
            tvQuantity.text = itemView.context.getString(R.string.auc_bid_record_quantity, bid.totalQuantity)
            etvLeftTime.startCountDown(productDetail.endTime)
        }
    }

    /**
     * One bid: the seller's own actions show the seller, the others the bidder, each with the
     * avatar known for that account. A seller looking at the history also sees the bidders' ids.
     */
    class Record(
        private val operateAsSeller: Boolean,
        private val binding: AucBidRecordRowBinding
    ) : BidContentItemViewHolder(binding.root) {

        fun bind(bid: ECBid, seller: ECSeller, avatarMap: ConcurrentHashMap<String, String>) {
            val context = itemView.context
            // When the model has no parsed bidType, the raw integer type is converted with
            // BidType.fromInt.
            val bidType = bid.bidType ?: ECBid.BidType.fromInt(bid.type)
            val bySeller = bidType in SELLER_ACTIONS
            // Seller actions take the seller's id and nickname. Other actions take the bidder's,
            // and both are null when the bid has no bidder.
            val ecid = if (bySeller) seller.id else bid.bidder?.ecid
            val nickname = if (bySeller) seller.nickname else bid.bidder?.nickname
            // The id is appended only when the viewer is the seller, the row is a bidder's action
            // and the id is non-empty. For example, an auto bid by nickname X with id "abc" uses
            // the name-with-id format for a seller viewer, while a buyer sees only X.
            binding.tvName.text = if (operateAsSeller && !bySeller && !ecid.isNullOrEmpty()) {
                context.getString(R.string.auc_bid_record_name_with_id, nickname.orEmpty(), ecid)
            } else {
                nickname.orEmpty()
            }
            // With no id, or with no map entry for it, loadUri receives null.
            binding.ivAvatar.loadUri(ecid?.let { avatarMap[it] })
            // getValue throws NoSuchElementException for a type missing from ACTION_TEXTS, so
            // every bid type that reaches this line needs an entry.
            binding.tvBidAction.text = context.getString(ACTION_TEXTS.getValue(bidType))
            binding.tvBidPrice.text = StringUtils.getPrice(bid.price)
            binding.tvBidQuantity.text = context.getString(R.string.auc_bid_record_quantity, bid.quantity)
            binding.tvBidTime.text = TimesUtils.getMessageTimeString(context, bid.createdTs.toLong(), true)
        }

        private companion object {
            /**
             * Bid types attributed to the seller. Any other type, including OTHER, is shown as the
             * bidder's.
             */
            val SELLER_ACTIONS = setOf(
                ECBid.BidType.INITIAL_BID_BY_SELLER,
                ECBid.BidType.SELLER_CHANGE_START_PRICE,
                ECBid.BidType.SELLER_CHANGE_BID_QUANTITY,
                ECBid.BidType.SELLER_CANCEL_AUCTION,
                ECBid.BidType.SELLER_CANCEL_BID
            )

            /**
             * The action label's string resource for each bid type, read by bind through getValue.
             */
            val ACTION_TEXTS = mapOf(
                ECBid.BidType.INITIAL_BID_BY_SELLER to R.string.auc_bid_record_initial_bid,
                ECBid.BidType.PLACE_BID_MANUALLY to R.string.auc_bid_record_manual_bid,
                ECBid.BidType.WIN_BID to R.string.auc_bid_record_win_bid,
                ECBid.BidType.AUTO_BID to R.string.auc_bid_record_auto_bid,
                ECBid.BidType.SELLER_CHANGE_START_PRICE to R.string.auc_bid_record_change_start_price,
                ECBid.BidType.SELLER_CHANGE_BID_QUANTITY to R.string.auc_bid_record_change_quantity,
                ECBid.BidType.SELLER_CANCEL_AUCTION to R.string.auc_bid_record_cancel_auction,
                ECBid.BidType.SELLER_CANCEL_BID to R.string.auc_bid_record_cancel_bid,
                ECBid.BidType.OTHER to R.string.auc_bid_record_other
            )
        }
    }
}
