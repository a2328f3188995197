/*
 * Binds the rows of a bid-history RecyclerView list: one header row that shows an item count, and
 * three kinds of record rows (bidding, won and lost), each drawn from a BidListingEntity. Each
 * holder inflates its own binding in a secondary constructor and wires its click listeners once in
 * init. Each bindTo stores the entity in a lateinit field that those listeners read later, so a
 * click before the first bind would throw. One ItemClickEventListener instance handles row taps
 * and is also used as the more-button and won-action listener. Since holders are reused, bindTo
 * resets view visibility before the status branches hide or show views.
 */
package com.yahoo.mobile.client.android.ecauction.ui.viewholder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.getPrice
import com.yahoo.mobile.client.android.ecauction.base.utils.getFormatDateTimeStringFromEpochSecond
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucDescriptionGreyBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemBiddedListingBidBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemBiddedListingLostBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemBiddedListingWonBinding
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BidListingUiModel
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Sealed base for every row holder, so callers can handle them exhaustively. It gives subclasses
 * the background choice and the price-text helpers.
 */
sealed class BidListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Joins row taps with the more-button and won-action callbacks, so a single object passed to
     * each constructor covers every callback the holders make.
     */
    interface ItemClickEventListener :
        BiddingListingViewHolder.MoreButtonClickListener,
        WonBidListingViewHolder.WonActionButtonClickListener {
        fun onItemClicked(position: Int, listingId: String, listingTitle: String)
    }

    /**
     * Returns a color resource for notified rows and a drawable resource otherwise;
     * setBackgroundResource accepts either kind.
     */
    protected fun getBackgroundResId(beNotified: Boolean) =
        if (beNotified) R.color.auc_my_account_notification_yellow_background
        else R.drawable.auc_my_auction_listitem_background

    /**
     * Formats the listing's currentPrice through getPrice; used for the price line of bidding
     * rows.
     */
    protected fun BidListingEntity.lastBidPriceText() = this.currentPrice.getPrice()
    /**
     * Formats this user's own last bid; used inside status texts.
     */
    protected fun BidListingEntity.myLastBidPriceText() = this.myLastBidPrice.getPrice()

    /**
     * The title is fixed for the holder's lifetime and is combined with the count from each bound
     * Header model.
     */
    class BidHeaderViewHolder(
        private val binding: AucDescriptionGreyBinding,
        private val title: String
    ) : BidListingViewHolder(binding.root) {

        constructor(parent: ViewGroup, title: String) : this(
            AucDescriptionGreyBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            title)

        // The format string receives totalItemCount first, then the title.
        fun bindTo(uiModel: BidListingUiModel.Header) {
            binding.tvDescription.text = string(
                R.string.auc_bidded_listing_number,
                uiModel.totalItemCount,
                title)
        }
    }

    class BiddingListingViewHolder(
        private val binding: AucListitemBiddedListingBidBinding,
        itemClickEventListener: ItemClickEventListener) : BidListingViewHolder(binding.root) {

        /**
         * Set by bindTo and read by the row click listener; a tap before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var entity: BidListingEntity
        /**
         * Exposes the shared listener under its narrower type, since the constructor parameter is
         * not a property.
         */
        internal val moreButtonClickListener: MoreButtonClickListener = itemClickEventListener

        init {
            itemView.setOnClickListener {
                // Reports the adapter position minus one, along with the bound listing's id and
                // title.
                itemClickEventListener.onItemClicked(absoluteAdapterPosition - 1, entity.bidListingId, entity.title)
            }

            binding.ivBiddedListingListitemBidMore.apply {
                visibility = View.VISIBLE
                setEventListener(object : ScaleAnimSelectorImageView.EventListener {
                    override fun onClick(v: View?) {
                        // Passes the button itself as the reference view and the raw
                        // absoluteAdapterPosition, without the minus one that the row click
                        // applies.
                        moreButtonClickListener.onMoreButtonClicked(
                            binding.ivBiddedListingListitemBidMore,
                            absoluteAdapterPosition)
                    }

                    // Left empty so the activated state never swaps the button's image.
                    override fun onActivatedStateChanged(v: View?, newActivated: Boolean) {
                        // don't change image through activated state
                    }
                })
            }
        }

        constructor(parent: ViewGroup, itemClickEventListener: ItemClickEventListener) : this(
            AucListitemBiddedListingBidBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClickEventListener
        )

        /**
         * The more button is made visible again before the status logic runs, so status code 1 can
         * hide it for this bind only. The status is resolved first from the code, then from the
         * highest bidder, then from the reserve-price case.
         */
        fun bindTo(uiModel: BidListingUiModel.Record.Bid, beNotified: Boolean) {
            entity = uiModel.entity

            binding.root.setBackgroundResource(getBackgroundResId(beNotified))
            binding.ivBiddedListingListitem.loadUri(entity.imageUrl)

            // Undoes an INVISIBLE set by status code 1 on an earlier bind of this reused holder.
            binding.ivBiddedListingListitemBidMore.visibility = View.VISIBLE

            // When the status code is not valid, a non-null highestBidder picks the bidder-based
            // text; otherwise the reserve-price text is shown.
            if (entity.hasValidStatusCode()) {
                updateByStatusCode(entity.status)
            } else {
                if (entity.highestBidder != null) {
                    updateByHighestBidder(entity)
                } else {
                    updateByReservePrice(entity)
                }
            }

            binding.tvBiddedListingListitemBidTitle.text = entity.title
            binding.tvBiddedListingListitemBidPrice.text = string(
                R.string.auc_bidded_listing_price,
                entity.lastBidPriceText())
            // Restarts the countdown from the listing's endTime on every bind.
            binding.timerBiddedListingListitemBid.startCountDown(entity.endTime)
        }

        /**
         * Compares the highest bidder's ecid with the signed-in account. Both branches show the
         * user's own last bid, but with different format strings.
         */
        private fun updateByHighestBidder(entity: BidListingEntity) {
            val myLastBidPrice = entity.myLastBidPriceText()

            // The ecid is null-safe here even though bindTo only calls this method when
            // highestBidder is non-null.
            if (ECAccountManager.getInstance().isCurrentUser(entity.highestBidder?.ecid)) {
                // 最高得標者
                binding.tvBiddedListingListitemBidStatus.text = string(
                    R.string.auc_bidded_listing_status_highest_bidder,
                    myLastBidPrice)
            } else {
                // 非最高得標者
                binding.tvBiddedListingListitemBidStatus.text = string(
                    R.string.auc_bidded_listing_status_non_highest_bidder,
                    myLastBidPrice)
            }
        }

        /**
         * Reached only when the status code is not valid and there is no highest bidder.
         */
        private fun updateByReservePrice(entity: BidListingEntity) {
            binding.tvBiddedListingListitemBidStatus.text = string(
                R.string.auc_bidded_listing_status_less_than_reserve_price,
                entity.myLastBidPriceText())
        }

        private fun updateByStatusCode(status: BidListingEntity.BidListingStatus?) {
            // Codes other than 0, 1 and 8 leave the status text as a previous bind set it, since
            // the holder is reused.
            when (status?.code) {
                0 -> {
                    // 已取消出價
                    binding.tvBiddedListingListitemBidStatus.text = string(
                        R.string.auc_bidded_listing_status_bid_has_cancelled)
                    binding.ivBiddedListingListitemBidMore.visibility = View.VISIBLE
                }
                1 -> {
                    // 被賣家刪除商品
                    binding.tvBiddedListingListitemBidStatus.text = string(
                        R.string.auc_bidded_listing_status_seller_delete_listing)
                    // INVISIBLE rather than GONE, so the button keeps its layout space while it
                    // cannot be tapped.
                    binding.ivBiddedListingListitemBidMore.visibility = View.INVISIBLE
                }
                // Code 8 leaves the more button as bindTo set it, which is VISIBLE.
                8 -> {
                    // 已取消出價:賣家取消我的出價
                    binding.tvBiddedListingListitemBidStatus.text = string(
                        R.string.auc_bidded_listing_status_seller_cancel_bid,
                        entity.myLastBidPriceText())
                }
            }
        }

        interface MoreButtonClickListener {
            /**
             * @param buttonView 撈到下拉選單後的位置參考
             * @param position 用於取得列表 Entity 資料
             */
            fun onMoreButtonClicked(buttonView: View, position: Int)
        }
    }

    class WonBidListingViewHolder(
        private val binding: AucListitemBiddedListingWonBinding,
        itemClickEventListener: ItemClickEventListener) : BidListingViewHolder(binding.root) {

        /**
         * Same lateinit contract as in the bidding holder; the row click listener reads it.
         */
        private lateinit var entity: BidListingEntity
        /**
         * The checkout and payment taps go through this narrower view of the shared listener.
         */
        private val wonActionButtonClickListener: WonActionButtonClickListener = itemClickEventListener

        init {
            itemView.setOnClickListener {
                itemClickEventListener.onItemClicked(absoluteAdapterPosition - 1, entity.bidListingId, entity.title)
            }
        }

        constructor(parent: ViewGroup, itemClickEventListener: ItemClickEventListener) : this(
            AucListitemBiddedListingWonBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClickEventListener
        )

        @SuppressLint("SetTextI18n")
        fun bindTo(uiModel: BidListingUiModel.Record.Won, beNotified: Boolean) {
            entity = uiModel.entity
            binding.root.setBackgroundResource(getBackgroundResId(beNotified))
            binding.ivBiddedListingListitem.loadUri(entity.imageUrl)

            binding.tvBiddedListingListitemWonStatus.visibility = View.VISIBLE
            binding.btnBiddedListingListitemWonAction.visibility = View.GONE

            updateStatus(entity)

            binding.tvBiddedListingListitemWonTitle.text = entity.title
            // A leading space, then the end time formatted as year/month/day with seconds.
            binding.tvBiddedListingListitemWonTime.text = " " +
                    entity.endTime.getFormatDateTimeStringFromEpochSecond("yyyy/MM/dd HH:mm:ss")
            updatePrice(entity)
        }

        @SuppressLint("SetTextI18n")
        private fun updatePrice(entity: BidListingEntity) {
            // The price and quantity texts are joined with a bar; for example, texts "P" and "Q"
            // display as "P|Q".
            val price = string(R.string.auc_bidded_listing_winner_price, entity.currentPrice.getPrice())
            val quantity = string(R.string.auc_bidded_listing_winner_quantity, entity.quantity)
            binding.tvBiddedListingListitemWonPrice.text = "$price|$quantity"
        }

        /**
         * Reads dueTs and orderId once. A null status makes both null and the code null, which
         * falls to the else branch and hides the status text.
         */
        private fun updateStatus(bidListing: BidListingEntity) {
            val payDueTs = bidListing.status?.dueTs
            val orderId = bidListing.status?.orderId

            when (bidListing.status?.code) {
                0 -> { // 已取消出價
                    binding.tvBiddedListingListitemWonStatus.apply {
                        setText(R.string.auc_bidded_listing_status_bid_has_cancelled)
                    }
                }

                1 -> { // 被賣家刪除商品
                    binding.tvBiddedListingListitemWonStatus.apply {
                        setText(R.string.auc_bidded_listing_status_seller_delete_listing)
                    }
                }

                2 -> { // 被賣家取消訂單
                    binding.tvBiddedListingListitemWonStatus.apply {
                        setText(R.string.auc_bidded_listing_status_seller_cancel_order)
                    }
                }

                3 -> { // 結帳過期
                    binding.tvBiddedListingListitemWonStatus.apply {
                        setText(R.string.auc_bidded_listing_status_checkout_expired)
                    }
                }

                4 -> { // 待結帳
                    // A missing or non-positive due timestamp hides the status text, and the
                    // button stays GONE from bindTo.
                    if (payDueTs == null || payDueTs <= 0L) {
                        binding.tvBiddedListingListitemWonStatus.visibility = View.INVISIBLE
                    } else {
                        // Only the month and day of the due timestamp appear in the status text.
                        val date = payDueTs.getFormatDateTimeStringFromEpochSecond("MM/dd")
                        binding.tvBiddedListingListitemWonStatus.text = string(
                            R.string.auc_bidded_listing_status_pending_checkout,
                            date)
                        binding.btnBiddedListingListitemWonAction.apply {
                            visibility = View.VISIBLE
                            // Tagged with the order id, whereas code 6 tags the button with the
                            // adapter position.
                            tag = orderId
                            setText(R.string.auc_bidded_listing_action_checkout)

                            // Replaced on every bind and captures this bind's entity, so a reused
                            // holder never reports an earlier listing.
                            setOnClickListener {
                                wonActionButtonClickListener.onCheckoutClicked(
                                    bidListing.bidListingId,
                                    bidListing.seller?.screenName)
                            }
                        }
                    }
                }

                5 -> { // 繳款過期
                    binding.tvBiddedListingListitemWonStatus.apply {
                        setText(R.string.auc_bidded_listing_status_payment_expired)
                    }
                }

                6 -> { // 繳款中
                    if (payDueTs == null || payDueTs <= 0L) {
                        binding.tvBiddedListingListitemWonStatus.visibility = View.INVISIBLE
                    } else {
                        val date = payDueTs.getFormatDateTimeStringFromEpochSecond("MM/dd")
                        binding.tvBiddedListingListitemWonStatus.text = string(
                            R.string.auc_bidded_listing_status_pending_payment,
                            date)
                        binding.btnBiddedListingListitemWonAction.apply {
                            visibility = View.VISIBLE

                            // Holds the adapter position at bind time; it is not refreshed if the
                            // item later moves.
                            tag = absoluteAdapterPosition
                            setText(R.string.auc_bidded_listing_action_payment)

                            setOnClickListener {
                                // A null or empty order id turns the tap into a no-op. Past this
                                // check, orderId is smart-cast to a non-null String.
                                if (orderId.isNullOrEmpty()) return@setOnClickListener
                                wonActionButtonClickListener.onPaymentClicked(orderId)
                            }
                        }
                    }
                }

                7 -> { // 已取消注標:買家取消其注標
                    binding.tvBiddedListingListitemWonStatus.apply {
                        setText(R.string.auc_bidded_listing_status_winner_cancel_bid)
                    }
                }

                9 -> { // 訂單建立
                    // Without an order id, the order-created text is hidden instead of shown.
                    if (orderId.isNullOrEmpty()) {
                        binding.tvBiddedListingListitemWonStatus.visibility = View.INVISIBLE
                    } else {
                        binding.tvBiddedListingListitemWonStatus.text = string(
                            R.string.auc_bidded_listing_status_order_created)
                    }
                }

                else -> {
                    // Covers code 8, any other unlisted code, and a null status.
                    binding.tvBiddedListingListitemWonStatus.apply {
                        visibility = View.INVISIBLE
                    }
                }
            }
        }

        interface WonActionButtonClickListener {
            /**
             * 當使用者按下「付款」此紐時
             * @param orderId Order object 的 id
             */
            fun onPaymentClicked(orderId: String)

            /**
             * 當使用者按下「結帳」此紐時
             * @param listingId listingId
             * @param screenName 賣家 screen name
             */
            fun onCheckoutClicked(listingId: String, screenName: String?)
        }
    }

    class LostBidListingViewHolder(
        private val binding: AucListitemBiddedListingLostBinding,
        itemClickEventListener: ItemClickEventListener): BidListingViewHolder(binding.root) {

        /**
         * Same lateinit contract as the other record holders.
         */
        private lateinit var entity: BidListingEntity

        init {
            itemView.setOnClickListener {
                itemClickEventListener.onItemClicked(absoluteAdapterPosition - 1, entity.bidListingId, entity.title)
            }
        }

        constructor(parent: ViewGroup, itemClickEventListener: ItemClickEventListener) : this(
            AucListitemBiddedListingLostBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClickEventListener
        )

        @SuppressLint("SetTextI18n")
        fun bindTo(uiModel: BidListingUiModel.Record.Lost) {
            entity = uiModel.entity
            binding.ivBiddedListingListitem.loadUri(entity.imageUrl)
            binding.tvBiddedListingListitemLostTitle.text = entity.title

            // Resets visibility that an earlier bind of this reused holder may have set to
            // INVISIBLE.
            binding.tvBiddedListingListitemLostWinner.visibility = View.VISIBLE

            // A localized label, a space, then the end time in the same format the won rows use.
            binding.tvBiddedListingListitemLostTime.text = string(R.string.auc_bidded_listing_won_time) + " " +
                    entity.endTime.getFormatDateTimeStringFromEpochSecond("yyyy/MM/dd HH:mm:ss")
            binding.tvBiddedListingListitemLostPrice.text =
                string(R.string.auc_bidded_listing_winner_price, entity.currentPrice.getPrice())

            val winner = entity.wonBidder
            // A null winner or a null or empty nickname hides the winner line; otherwise the
            // nickname is formatted into it.
            if (winner?.nickname.isNullOrEmpty()) {
                binding.tvBiddedListingListitemLostWinner.visibility = View.INVISIBLE
            } else {
                binding.tvBiddedListingListitemLostWinner.text =
                    string(R.string.auc_bidded_listing_winner, winner?.nickname)
            }
        }
    }
}
