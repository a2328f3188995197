/*
 * Builds parcelable list-row models for coupon campaigns from ECCoupon data, with display text,
 * time-window flags and an acquire-button state. from copies a coupon's fields and checks its
 * acquire and redeem windows against the current time. It then calls setAcquirable before
 * setAvailableMessage, because the message depends on the state. transformToUIModel builds a row
 * for each acquirable coupon. Rows whose campaign id is held among acquired, non-reacquirable
 * coupons are switched to ACQUIRED and their message is recomputed.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import android.content.Context
import android.os.Parcelable
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.util.CouponDisplayUtils
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Parcelize
data class AcquireCouponItem(
    @JvmField var campaignId: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var discountDisplayText: String? = null,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var appliedProductImageUrlList: List<String>? = null,
    @JvmField var shareMessage: String? = null,
    @JvmField var y13nName: String? = null,
    @JvmField var acquireActionViewState: AcquireActionViewState? = null,
    @JvmField var minTotalThreshold: Int = 0,
    @JvmField var viewCode: String? = null,
    private var acquireStartTimeText: String? = null,
    private var redeemStartTimeText: String? = null,
    @JvmField var couponAvailableMsg: String? = null,
    @JvmField var isUsed: Boolean = false,
    @JvmField var isOutOfStock: Boolean = false,
    @JvmField var isAcquireStart: Boolean = false,
    @JvmField var isAcquireEnd: Boolean = false,
    @JvmField var isAcquireStop: Boolean = false,
    @JvmField var isRedeemStart: Boolean = false,
    private var isAcquirable: Boolean = false,
    var acquireStartTime: Date? = null,
    var acquireEndTime: Date? = null,
    var acquireStopTime: Date? = null,
    var redeemStartTime: Date? = null,
    var redeemEndTime: Date? = null,
    var redeemStopTime: Date? = null,
) : UIModel, Parcelable {

    /**
     * Ignored on parcel, so it is not written out; the layout resource id serves as the row's view
     * type.
     */
    @IgnoredOnParcel
    override val viewType: Int = R.layout.shp_listitem_coupon_view

    fun isAcquirable(): Boolean = isAcquirable

    /**
     * Marks the item acquirable and picks a state by precedence: an unstarted window wins over
     * every other flag. For example, isAcquireStart false with isOutOfStock true gives
     * NOT_YET_START, not NOT_ACQUIRABLE.
     */
    fun setAcquirable() {
        isAcquirable = true
        acquireActionViewState = if (!isAcquireStart) {
            AcquireActionViewState.NOT_YET_START
        } else if (isOutOfStock || isAcquireEnd || isAcquireStop) {
            AcquireActionViewState.NOT_ACQUIRABLE
        } else {
            AcquireActionViewState.ACQUIRABLE
        }
    }

    /**
     * Overrides whatever setAcquirable chose. The caller must call setAvailableMessage again,
     * because the message is not updated here.
     */
    fun setAcquired() {
        isAcquirable = false
        acquireActionViewState = AcquireActionViewState.ACQUIRED
    }

    /**
     * Reads acquireActionViewState, so call it after the state is set. ACQUIRED and ACQUIRABLE
     * rows fall through to the redeem check. They get the redeem-start hint until redemption
     * opens, then null.
     */
    fun setAvailableMessage(context: Context) {
        couponAvailableMsg = if (acquireActionViewState == AcquireActionViewState.NOT_ACQUIRABLE) {
            context.getString(R.string.shp_coupon_acquired_end_hint_message)
        } else if (acquireActionViewState == AcquireActionViewState.NOT_YET_START) {
            context.getString(R.string.shp_coupon_redeemable_hint_message, acquireStartTimeText)
        } else if (!isRedeemStart) {
            context.getString(R.string.shp_coupon_available_hint_message, redeemStartTimeText)
        } else {
            null
        }
    }

    companion object {
        /**
         * Both formatters are shared by every item and use the device's default locale. The
         * acquire start is shown with date and time, while the redeem start shows only the date.
         */
        private val DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        private val DATE_TIME_FORMAT: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

        @JvmStatic
        @JvmOverloads
        fun from(
            context: Context,
            coupon: ECCoupon,
            productImageUrls: List<String>? = null,
        ): AcquireCouponItem {
            // Starts from all defaults, so any field not assigned below keeps its constructor
            // default, such as ACQUIRABLE being unset until setAcquirable runs.
            return AcquireCouponItem().apply {
                campaignId = coupon.campaignId
                imageUrl = coupon.images?.firstOrNull()?.url
                discountDisplayText = CouponDisplayUtils.getDiscountDisplayText(context, coupon)
                title = coupon.redeemConditions?.desc
                description = coupon.title
                appliedProductImageUrlList = productImageUrls?.filterNotNull()
                y13nName = coupon.title
                shareMessage = coupon.title
                minTotalThreshold = coupon.redeemConditions?.minTotalThreshold ?: 0
                viewCode = coupon.viewCode
                // A missing time becomes an empty string, which is then substituted into the hint
                // text as is.
                acquireStartTimeText = coupon.acquireStartTime?.let { DATE_TIME_FORMAT.format(it) } ?: ""
                redeemStartTimeText = coupon.redeemStartTime?.let { DATE_FORMAT.format(it) } ?: ""
                isUsed = coupon.isUsed()
                isOutOfStock = coupon.isOutOfStock()
                // One captured instant is used for all four checks, so the flags agree with each
                // other even if the clock ticks between calls.
                val now = Calendar.getInstance().time
                isAcquireStart = coupon.isAcquireStart(now)
                isAcquireEnd = coupon.isAcquireEnd(now)
                isAcquireStop = coupon.isAcquireStop(now)
                isRedeemStart = coupon.isRedeemStart(now)
                acquireStartTime = coupon.acquireStartTime
                acquireEndTime = coupon.acquireEndTime
                acquireStopTime = coupon.acquireStopTime
                redeemStartTime = coupon.redeemStartTime
                redeemEndTime = coupon.redeemEndTime
                redeemStopTime = coupon.redeemStopTime
                setAcquirable()
                setAvailableMessage(context)
            }
        }

        @JvmStatic
        fun transformToUIModel(
            acquirableCouponList: ECCouponList,
            acquiredCouponList: ECCouponList,
        ): List<AcquireCouponItem> {
            val acquireCouponItems = mutableListOf<AcquireCouponItem>()
            // With no acquirable coupons, the acquired list is never read and an empty list is
            // returned.
            if (acquirableCouponList.coupons.isNullOrEmpty()) {
                return acquireCouponItems
            }

            val couponIds = mutableSetOf<String>()
            val usedCouponIds = mutableSetOf<String>()
            for (coupon in acquiredCouponList.coupons.orEmpty()) {
                // Reacquirable coupons are left out, so their campaigns stay acquirable even
                // though the user already holds one.
                if (coupon.campaignId != null && !coupon.isReAcquirable()) {
                    couponIds.add(coupon.campaignId!!)
                    if (coupon.isUsed()) usedCouponIds.add(coupon.campaignId!!)
                }
            }
            for (coupon in acquirableCouponList.coupons) {
                val context = ECShoppingApplication.context
                val acquireCouponItem = from(context, coupon)
                acquireCouponItems.add(acquireCouponItem)

                // A match means the user already holds this campaign. The row becomes ACQUIRED,
                // and the message is recomputed from the new state.
                if (acquireCouponItem.campaignId != null &&
                    acquireCouponItem.campaignId in couponIds
                ) {
                    acquireCouponItem.setAcquired()
                    acquireCouponItem.setAvailableMessage(
                        ECShoppingApplication.context
                    )
                    // The used flag comes from the acquired copy of the coupon, which can mark a
                    // row as used even when its acquirable copy reported unused.
                    if (acquireCouponItem.campaignId in usedCouponIds) {
                        acquireCouponItem.isUsed = true
                    }
                }
            }
            return acquireCouponItems
        }
    }

    enum class AcquireActionViewState {
        ACQUIRABLE, ACQUIRING,
        ACQUIRED, ACQUIRED_WITH_ANIMATION,
        NOT_ACQUIRABLE, NOT_YET_START
    }
}
