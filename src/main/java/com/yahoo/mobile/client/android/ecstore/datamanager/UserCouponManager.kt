package com.yahoo.mobile.client.android.ecstore.datamanager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.models.CouponStatus
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The signed-in user's coupons, kept in memory so that coupon cards can show whether a coupon is
 * received or used. Observers are told each time the coupons are loaded or cleared.
 */
object UserCouponManager {

    private const val COUPON_COUNT = 100

    private val userCoupons = MutableLiveData<Coupons?>()

    private val scope = MainScope()

    private var refreshJob: Job? = null

    fun observeUserCoupons(lifecycleOwner: LifecycleOwner, observer: Observer<Coupons?>) {
        userCoupons.observe(lifecycleOwner, observer)
    }

    /**
     * Loads the coupons again when refreshIfExpired is true (the shown state is known to be stale),
     * otherwise only when none are loaded yet. A load already running is not started twice.
     */
    fun refreshUserCoupons(refreshIfExpired: Boolean) {
        if (!refreshIfExpired && userCoupons.value != null) {
            return
        }
        if (refreshJob?.isActive == true) {
            return
        }
        refreshJob = scope.launch {
            restoreStoredCoupons()
        }
    }

    /**
     * Loads the coupons stored in the user's account (none when signed out) and tells the observers.
     */
    suspend fun restoreStoredCoupons() {
        val coupons = ECStoreClient.getUserCoupons(1, COUPON_COUNT)
        withContext(Dispatchers.Main) {
            userCoupons.value = coupons
        }
    }

    /** The ids of the coupons received while signed out, kept until they are received for the user. */
    suspend fun retrieveTempReceivedCouponIds(): Set<String> = withContext(Dispatchers.IO) {
        ECStoreApplication.getTempDatabase().couponDao().couponIds.filterNotNull().toSet()
    }

    fun isReceived(activityId: String?): Boolean =
        activityId != null && userCoupons.value?.ecoupon.orEmpty().any { it.activityId == activityId }

    fun isRedeemed(activityId: String?): Boolean =
        activityId != null && userCoupons.value?.ecoupon.orEmpty().any {
            it.activityId == activityId && it.status == CouponStatus.USED
        }

    /** Drops the loaded coupons (on sign-out or a reset), and tells the observers. */
    fun clearCache() {
        refreshJob?.cancel()
        refreshJob = null
        scope.launch { userCoupons.value = null }
    }
}
