/*
 * Renders one coupon-style card in a RecyclerView from four sources: coupon feeds, store coupons,
 * booth campaign items and point events. Each bindTo overload fills the title, duration and
 * headline text, then calls one private showStatus helper that colors the card and writes the
 * status texts. The store header and product strip are filled when the source provides them.
 * Setters that return the holder configure clicks through eventHub, store info visibility,
 * per-area touch feedback and product slot count. A click handler can pass a clicked view's id to
 * the isClickOn checks to tell the status area and store header apart.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemCouponBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.ICouponFeed
import com.yahoo.mobile.client.android.ecstore.listener.IPointEventFeed
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class StoCouponViewHolder : RecyclerView.ViewHolder {

    /**
     * Set only in the binding constructor. The parent constructor delegates there, so the binding
     * exists before any bindTo or setter runs.
     */
    private val binding: StoItemCouponBinding

    /**
     * Written only by bindTo(Coupon, ECStore?), which bindTo(Coupon, List) also reaches. Other
     * overloads leave it as is, so a recycled holder can still hold the coupon from an earlier
     * bind.
     */
    var coupon: Coupon? = null
        private set

    /**
     * Records the last value passed to setEnableSeparateTouchFeedback.
     */
    private var isEnableSeparateTouchFeedback: Boolean = false

    /**
     * Written together with coupon. It stays null when the holder was bound through bindTo(Coupon,
     * List).
     */
    var store: ECStore? = null
        private set

    /**
     * Constructor
     *
     * @param parent [ViewGroup]
     */
    constructor(parent: ViewGroup): this(StoItemCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Constructor
     *
     * @param binding [StoItemCouponBinding] View Binding
     */
    constructor(
        binding: StoItemCouponBinding
    ) : super(binding.root) {
        this.binding = binding
    }

    /**
     * The received flag comes from UserCouponManager, keyed by the feed's couponId, not from the
     * feed itself.
     */
    fun bindTo(feed: ICouponFeed, productUrls: List<String?>?) {
        binding.couponMoney.text = string(R.string.sto_price_with_dollar, feed.couponMoney)
        binding.couponTitle.text = feed.couponTitle
        binding.couponDuration.text = feed.couponDuration

        val isReceived = UserCouponManager.isReceived(feed.couponId)
        // A price-constraint coupon takes the purple activity style whatever its received or
        // issued state.
        if (feed.isPriceConstrainType) {
            showStatusForPriceConstraint()
        } else {
            // The inner test can only be reached when isReceived is true or isAllIssued is false,
            // so it picks received only when isReceived is true. Examples: received=true,
            // allIssued=true gives received; received=false, allIssued=false gives not received;
            // received=false, allIssued=true skips the block and gives all issued.
            if (isReceived || !feed.isAllIssued) {
                if (isReceived || feed.isAllIssued) {
                    showStatusForReceived()
                } else {
                    showStatusOnNotReceived()
                }
            } else {
                showStatusForAllIssued()
            }
        }

        binding.storeInfo.storeIcon.load(feed.storeIconUrl)
        binding.storeInfo.storeName.text = feed.storeName
        binding.storeInfo.storeRating.text = feed.storeAvgRating
        // The relative time is computed from the clock at bind time. It is only refreshed on the
        // next bind.
        binding.storeInfo.updatedTime.text = string(
            R.string.sto_store_feeds_new_coupon,
            feed.getRelativeUpdateTime(System.currentTimeMillis())
        )

        // Setups product info or product placeholders
        binding.couponProductLayout.updateContent(productUrls)
    }

    /**
     * This overload keys the received check by activityId. The store header and product strip are
     * only written when store is non-null, so with a null store they keep whatever an earlier bind
     * put there.
     */
    fun bindTo(coupon: Coupon, store: ECStore?) {
        this.coupon = coupon
        this.store = store

        val isReceived = UserCouponManager.isReceived(coupon.activityId)
        binding.couponMoney.text = string(R.string.sto_price_with_dollar, coupon.money)
        binding.couponTitle.text = coupon.title
        binding.couponDuration.text = StringUtils.getDurationString(coupon.activityStartTime, coupon.activityEndTime)

        // Same decision as the feed overload: price constraint first, then received, not received
        // or all issued.
        if (coupon.isPriceConstrain()) {
            showStatusForPriceConstraint()
        } else {
            if (isReceived || !coupon.isAllIssued()) {
                if (isReceived || coupon.isAllIssued()) {
                    showStatusForReceived()
                } else {
                    showStatusOnNotReceived()
                }
            } else {
                showStatusForAllIssued()
            }
        }

        if (store != null) {

            binding.storeInfo.storeIcon.load(store.iconUrl)
            // Null name or rating becomes an empty string, so text from a previous bind is cleared
            // rather than kept.
            binding.storeInfo.storeName.text = store.storeName ?: ""
            binding.storeInfo.storeRating.text = store.ratingAvg ?: ""

            // A start time that is not numeric throws here. The exception is swallowed, and
            // updatedTime is cleared.
            try {
                val updatedTime = coupon.activityStartTime?.toLong()
                binding.storeInfo.updatedTime.text = string(R.string.sto_store_feeds_new_coupon,
                    StringUtils.getRelativeTimeString(updatedTime))
            } catch (e: NumberFormatException) {
                binding.storeInfo.updatedTime.text = ""
            }

            // Shows the store's top products
            binding.couponProductLayout.updateContent(store.topProductUrls)
        }
    }

    /**
     * A null campaign item returns before any view changes, leaving the previous content. The
     * store header is never written by this overload.
     */
    fun bindTo(campaignItem: StoBoothPromotionItem.CampaignItem?, productUrls: List<String>?) {
        if(campaignItem == null) {
            return
        }

        // Setups product info or product placeholders
        binding.couponProductLayout.updateContent(productUrls)

        binding.couponTitle.text = campaignItem.campaign.detail
        binding.couponDuration.text = StringUtils.getDateFormatDuration(
            campaignItem.campaign.startTime,
            campaignItem.campaign.endTime)

        // The headline and status text come from the helper, which puts the campaign code in the
        // money field.
        showStatusForPriceDiscount(campaignItem)
    }

    /**
     * This overload sets fixed text sizes that no other bindTo resets, so they persist on a holder
     * later rebound to a coupon.
     */
    fun bindTo(feed: IPointEventFeed, productUrls: List<String?>?) {
        binding.couponTitle.text = feed.eventTitle
        binding.couponDuration.text = feed.eventDuration

        // Adjusts the text sizes for point events
        binding.couponMoney.textSize = 24f
        // Sizes set through the textSize property are in sp.
        binding.couponStatus.textSize = 14f
        showStatusForPointEvent(feed)

        binding.storeInfo.storeIcon.load(feed.storeIconUrl)
        binding.storeInfo.storeName.text = feed.storeName
        binding.storeInfo.storeRating.text = feed.storeAvgRating
        binding.storeInfo.updatedTime.text = string(
            R.string.sto_store_feeds_new_point_activity,
            feed.getRelativeUpdateTime(System.currentTimeMillis()))

        // Setups product info or product placeholders
        binding.couponProductLayout.updateContent(productUrls)
    }

    fun bindTo(coupon: Coupon, productUrls: List<String>?) {
        // The cast selects the (Coupon, ECStore?) overload, because a bare null would match both
        // that and this one. With no store, that call skips the store block, and the product strip
        // is then filled from productUrls.
        bindTo(coupon, null as ECStore?)
        // Setups product info or product placeholders
        binding.couponProductLayout.updateContent(productUrls)
    }

    /**
     * Sets coupon status view clickable
     *
     * @param isClickable if clickable
     * @return UI holder
     */
    fun setCouponStatusClickable(isClickable: Boolean): StoCouponViewHolder {
        // True hands the status container to eventHub's setClickableViews. False clears the
        // listener directly. The holder is returned so setters can be chained.
        val clickableView = binding.couponStatusContainer
        if (isClickable) {
            eventHub {
                setClickableViews(clickableView)
            }
        } else {
            clickableView.setOnClickListener(null)
        }
        return this
    }

    /**
     * Enables store info click behavior
     *
     * @param isClickable whether clickable
     *
     * @return [StoCouponViewHolder]
     */
    fun setStoreInfoClickable(isClickable: Boolean): StoCouponViewHolder {
        // Same pattern as setCouponStatusClickable, applied to the store header root.
        val clickableView: View = binding.storeInfo.root
        if (isClickable) {
            eventHub {
                setClickableViews(clickableView)
            }
        } else {
            clickableView.setOnClickListener(null)
        }
        return this
    }

    /**
     * Sets whether store info display or not.
     *
     * @param enabled enable (true) or not (false)
     *
     * @return UI holder
     */
    fun setEnableStoreInfo(enabled: Boolean): StoCouponViewHolder {
        // Hiding uses GONE, so the header takes no space.
        binding.storeInfo.root.visibility = if (enabled) View.VISIBLE else View.GONE
        val params = binding.couponTitle.layoutParams as ConstraintLayout.LayoutParams
        // The title sits flush under the store header when it is shown, and gets a 12dp top margin
        // when the header is gone.
        params.topMargin = if (enabled) 0 else getDpInt(12)
        // Reassigning the params makes the view apply the changed margin.
        binding.couponTitle.layoutParams = params

        return this
    }

    /**
     * Enables separate touch feedback so that user can click on coupon item, coupon status as well
     * as store info respectively.
     *
     * @param enabled whether enable separate touch feedback
     * @return Coupon UI holder
     */
    fun setEnableSeparateTouchFeedback(enabled: Boolean): StoCouponViewHolder {
        isEnableSeparateTouchFeedback = enabled

        val context = itemView.context
        // The card-wide ripple is only touched when the root is a FrameLayout. Enabling moves the
        // ripple from the whole card to the store header and status area, and disabling moves it
        // back.
        if (itemView is FrameLayout) {
            val coupon: FrameLayout = itemView as FrameLayout
            coupon.foreground = if (enabled) null else ViewUtils.getSelectableItemBackgroundDrawable(context)
        }

        val store: FrameLayout = binding.storeInfo.root
        // Each view gets its drawable from its own call rather than sharing one variable.
        store.foreground = if (enabled) ViewUtils.getSelectableItemBackgroundDrawable(context) else null

        val status: FrameLayout = binding.couponStatusContainer
        status.foreground = if (enabled) ViewUtils.getSelectableItemBackgroundDrawable(context) else null
        return this
    }

    /**
     * Sets whether the item view clickable or not.
     *
     * @param isClickable whether is clickable or not
     * @return UI holder
     */
    fun setItemViewClickable(isClickable: Boolean): StoCouponViewHolder {
        if (isClickable) {
            eventHub {
                // The label names the holder explicitly inside the eventHub block.
                setClickableViews(this@StoCouponViewHolder.itemView)
            }
        } else {
            itemView.setOnClickListener(null)
        }
        return this
    }

    /**
     * Sets the number of products shown
     *
     * @return [StoCouponViewHolder]
     */
    fun setProductCount(productCount: Int): StoCouponViewHolder {
        // Sets how many product slots the layout has. The bindTo overloads then fill those slots
        // through updateContent.
        binding.couponProductLayout.setup(productCount)
        return this
    }

    fun isClickOnCouponStatus(viewId: Int): Boolean {
        // Matches by id only, so the container must carry an id distinct from the clicked view's
        // other candidates.
        return viewId == binding.couponStatusContainer.id
    }

    fun isClickOnStoreInfo(viewId: Int): Boolean {
        // Same id comparison, against the store header root.
        return viewId == binding.storeInfo.root.id
    }

    /**
     * Every showStatus helper writes the same seven properties: card background, dotted line fill,
     * action background, money and status text colors, action text and status text. So switching
     * styles on a recycled holder overwrites the earlier style completely.
     */
    private fun showStatusForAllIssued() {
        binding.couponBackground
            .setBackgroundColor(color(R.color.sto_icon_grey))
        binding.couponDottedLine
            .setFillColor(color(R.color.sto_white))
        binding.couponStatusAction
            .setBackgroundColor(color(R.color.sto_icon_grey))
        binding.couponMoney.setTextColor(color(R.color.sto_white))
        binding.couponStatus.setTextColor(color(R.color.sto_white))
        binding.couponStatusAction.setText(R.string.sto_coupon_all_issued)
        binding.couponStatus.setText(R.string.sto_e_coupon_state_all_issued)
    }

    private fun showStatusForReceived() {
        binding.couponBackground
            .setBackgroundColor(color(R.color.sto_marketing_orange))
        binding.couponDottedLine
            .setFillColor(color(R.color.sto_white))
        binding.couponStatusAction
            .setBackgroundColor(color(R.color.sto_marketing_orange))
        binding.couponMoney.setTextColor(color(R.color.sto_white))
        binding.couponStatus.setTextColor(color(R.color.sto_white))
        binding.couponStatusAction.setText(R.string.sto_coupon_received)
        binding.couponStatus.setText(R.string.sto_e_coupon_state_received)
    }

    /**
     * The only style whose dotted line matches the card background and whose texts are dark, with
     * an action button colored apart from the card.
     */
    private fun showStatusOnNotReceived() {
        binding.couponBackground
            .setBackgroundColor(color(R.color.sto_coupon_background))
        binding.couponDottedLine
            .setFillColor(color(R.color.sto_coupon_background))
        binding.couponStatusAction
            .setBackgroundColor(color(R.color.sto_smurfette))
        binding.couponMoney.setTextColor(color(R.color.sto_store_text))
        binding.couponStatus.setTextColor(color(R.color.sto_store_text))
        binding.couponStatusAction.setText(R.string.sto_coupon_receive)
        binding.couponStatus.setText(R.string.sto_e_coupon_state_not_receive)
    }

    private fun showStatusForPriceConstraint() {
        binding.couponBackground
            .setBackgroundColor(color(R.color.sto_super_point_purple))
        binding.couponDottedLine
            .setFillColor(color(R.color.sto_white))
        binding.couponStatusAction
            .setBackgroundColor(color(R.color.sto_super_point_purple))
        binding.couponMoney.setTextColor(color(R.color.sto_white))
        binding.couponStatus.setTextColor(color(R.color.sto_white))
        binding.couponStatusAction.setText(R.string.sto_coupon_activity)
        binding.couponStatus.setText(R.string.sto_e_coupon_state_activity)
    }

    private fun showStatusForPointEvent(feed: IPointEventFeed) {
        binding.couponBackground
            .setBackgroundColor(color(R.color.sto_super_point_purple))
        binding.couponDottedLine
            .setFillColor(color(R.color.sto_white))
        binding.couponStatusAction
            .setBackgroundColor(color(R.color.sto_super_point_purple))
        binding.couponMoney.setTextColor(color(R.color.sto_white))
        binding.couponStatus.setTextColor(color(R.color.sto_white))
        binding.couponStatusAction.setText(R.string.sto_coupon_activity)

        // The flag chooses money-based or point-based strings. The same eventRule is formatted
        // into both the headline and the status line.
        if (feed.isRaiseMoneyEvent) {
            // The headline is the reward points label and the formatted rule, joined by one space.
            binding.couponMoney.text = String.format("%s %s",
                string(R.string.sto_reward_points),
                string(R.string.sto_point_activity_raise_money, feed.eventRule))
            binding.couponStatus.text = string(
                R.string.sto_point_activity_raise_money_rule,
                feed.eventRule
            )
        } else {
            binding.couponMoney.text = String.format("%s %s",
                string(R.string.sto_reward_points),
                string(R.string.sto_point_activity_raise_point, feed.eventRule))
            binding.couponStatus.text = string(
                R.string.sto_point_activity_raise_point_rule,
                feed.eventRule
            )
        }
    }

    private fun showStatusForPriceDiscount(campaignItem: StoBoothPromotionItem.CampaignItem) {
        binding.couponBackground
            .setBackgroundColor(color(R.color.sto_mk_orange))
        binding.couponDottedLine
            .setFillColor(color(R.color.sto_white))
        binding.couponStatusAction
            .setBackgroundColor(color(R.color.sto_mk_orange))
        binding.couponMoney.setTextColor(color(R.color.sto_white))
        binding.couponStatus.setTextColor(color(R.color.sto_white))
        binding.couponStatusAction.setText(R.string.sto_campaign_activity)

        // Any groupType that does not match the constant, ignoring case, shows the all-product
        // text. For example, "partialproduct" counts as partial, while "AllProduct" does not.
        binding.couponStatus.text = if (isPartialProduct(campaignItem.campaign)) {
            string(R.string.sto_campaign_grouptype_partial_product)
        } else {
            string(R.string.sto_campaign_grouptype_all_product)
        }

        // Here the money field shows the campaign code, not an amount.
        binding.couponMoney.text = campaignItem.campaign.code
    }

    private fun isPartialProduct(campaign: StorePromotionCodes.Campaign): Boolean {
        return campaign.groupType.equals(CAMPAIGN_GROUP_TYPE_PARTIAL_PRODUCT, ignoreCase = true)
    }

    companion object {
        /**
         * Compared case-insensitively in isPartialProduct.
         */
        private const val CAMPAIGN_GROUP_TYPE_PARTIAL_PRODUCT = "PartialProduct"
    }
}
