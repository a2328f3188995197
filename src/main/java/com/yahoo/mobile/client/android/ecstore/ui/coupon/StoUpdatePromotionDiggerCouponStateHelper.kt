package com.yahoo.mobile.client.android.ecstore.ui.coupon

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.Coupon

/**
 * Keeps the coupon cards of a promotion list up to date: after the user opened a coupon's page
 * (where it may be received), coming back reloads the user's coupons, and the list is redrawn
 * whenever they change.
 */
class StoUpdatePromotionDiggerCouponStateHelper(private val fragment: Fragment) {

    private var adapter: RecyclerView.Adapter<*>? = null

    private var clickedCoupon: Coupon? = null

    init {
        fragment.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE ->
                    UserCouponManager.observeUserCoupons(owner) { adapter?.notifyDataSetChanged() }
                Lifecycle.Event.ON_RESUME -> if (clickedCoupon != null) {
                    clickedCoupon = null
                    UserCouponManager.refreshUserCoupons(true)
                }
                else -> Unit
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }

    fun notifyCouponClicked(coupon: Coupon) {
        clickedCoupon = coupon
    }
}
