/*
 * Keeps a RecyclerView adapter in step with the user's received coupons over a screen's lifecycle.
 * On create it subscribes to UserCouponManager and requests a refresh. Clicking a coupon that is
 * not yet received records that coupon and sets a flag, so another refresh runs on the next start.
 * Each coupon update then reaches the subclass through onNotifyCouponChanged. It arrives as a
 * single-coupon change when a clicked coupon is pending and as an all-coupons change otherwise,
 * and only after setAdapter has been called.
 */
package com.yahoo.mobile.client.android.ecstore.ui.coupon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.Coupons

abstract class StoUpdateCouponStateHelper<AdapterType : RecyclerView.Adapter<*>>(
        lifecycleOwner: LifecycleOwner
) {

    /**
     * Tells subclasses how much to refresh: one coupon, given by its Coupon, or all of them.
     */
    sealed class ChangeType {
        class SingleCoupon(val coupon: Coupon) : ChangeType()
        object AllCoupons : ChangeType()
    }

    private var adapter: AdapterType? = null
    /**
     * Set only by notifyCouponClicked and cleared once onStart has triggered the refresh.
     */
    private var isUserCouponsNeedRefresh: Boolean = false
    /**
     * Holds only the latest clicked coupon, so a second click before an update replaces the first.
     */
    private var pendingUpdateCoupon: Coupon? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                UserCouponManager.observeUserCoupons(lifecycleOwner, onUserCouponChanged)
                UserCouponManager.refreshUserCoupons(refreshIfExpired = false)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                // Refreshes only after a click set the flag, then clears it so later starts do not
                // refresh again.
                if (isUserCouponsNeedRefresh) {
                    UserCouponManager.refreshUserCoupons(refreshIfExpired = true)
                    isUserCouponsNeedRefresh = false
                }
            }
        })
    }

    fun notifyCouponClicked(coupon: Coupon) {
        // Clicks on coupons already received change nothing. Only a coupon that may be newly
        // received schedules a refresh.
        if (!UserCouponManager.isReceived(coupon.activityId)) {
            isUserCouponsNeedRefresh = true
            pendingUpdateCoupon = coupon
        }
    }

    fun setAdapter(adapter: AdapterType) {
        this.adapter = adapter
    }

    private val onUserCouponChanged = Observer<Coupons> {
        // With no adapter set, the update is dropped and pendingUpdateCoupon is kept for the next
        // update.
        adapter?.let {
            val coupon = pendingUpdateCoupon
            if (coupon != null) {
                // Cleared before notifying so the pending coupon is reported only once. The next
                // update falls back to AllCoupons.
                pendingUpdateCoupon = null
                onNotifyCouponChanged(it, ChangeType.SingleCoupon(coupon))
            } else {
                onNotifyCouponChanged(it, ChangeType.AllCoupons)
            }
        }
    }

    protected abstract fun onNotifyCouponChanged(
            adapter: AdapterType,
            changeType: ChangeType
    )
}
