/*
 * Schedules coupon claiming off the main thread, using the IO dispatcher. addCoupon first stores
 * the coupon in the temporary database. Both addCoupon and start then wait 2000 ms and claim
 * coupons only if the user is logged in.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.coroutine.receiveCoupon
import com.yahoo.mobile.client.android.ecstore.models.CouponFeed
import com.yahoo.mobile.client.android.ecstore.models.TempCoupon
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 非同步領取優惠券
 */
class AsyncCouponReceiver : CoroutineScope {

    /**
     * A SupervisorJob keeps one failed launch from cancelling the other pending claims.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    fun addCoupon(couponFeed: CouponFeed): Job {
        return launch {
            ECStoreApplication.getTempDatabase().couponDao().addCoupon(
                TempCoupon().apply {
                    activityStartTime = couponFeed.activityStartTime
                    storeId = couponFeed.storeId
                    link = couponFeed.couponUrl
                    couponId = couponFeed.couponId
                }
            )
            // The wait runs after the database insert, so the saved coupon is present when
            // receiveCoupon runs.
            delay(2000)
            receiveCouponIfSignIn()
        }
    }

    fun cancel() {
        // Only the children are cancelled; the parent job stays active, so the scope can still
        // launch after cancel.
        job.cancelChildren()
    }

    fun start() {
        // Any pending delayed claims are dropped first, so calling start repeatedly leaves a
        // single scheduled attempt.
        cancel()
        launch {
            delay(2000)
            receiveCouponIfSignIn()
        }
    }

    private suspend fun receiveCouponIfSignIn() {
        if (ECAccountUtils.isLogin()) receiveCoupon()
    }
}
