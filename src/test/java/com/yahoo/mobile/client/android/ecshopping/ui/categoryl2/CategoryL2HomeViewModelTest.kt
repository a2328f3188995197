/*
 * Checks the statuses the L2 category view model emits while acquiring a coupon, for each kind of
 * answer the coupon repository can give. Each case builds a new view model from a stub coupon
 * repository that runs the given answer, a category repository that throws on any call, and
 * Dispatchers.Unconfined as main. It then collects the whole flow into a list inside runBlocking.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECHttpError
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView.Status
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.repository.ICategoryL2HomeRepository
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.repository.IAcquireCouponRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem
import com.yahoo.mobile.client.android.ecshopping.util.DispatcherProvider
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Acquiring a coupon on the L2 category page: the button shows "acquiring", then "acquired" when the coupon
 * service gives the campaign (or says the user holds it already), else the coupon is acquirable again.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryL2HomeViewModelTest {

    /**
     * Stub coupon repository: acquireCoupon runs the answer only when subscribed, so an answer
     * that throws becomes an error of the Single. Image appending echoes its input, and every
     * other call fails.
     */
    private class Coupons(val answer: () -> ECAcquireCouponStatus) : IAcquireCouponRepository {
        override fun acquireCoupon(campaignId: String, viewCode: String?) = Single.fromCallable(answer)
        override fun appendCouponAppliedProductImages(uiModels: List<AcquireCouponItem>) = Single.just(uiModels)
        override fun getAcquirableCoupons(offset: Int, limit: Int): Single<ECCouponList> = Single.error(Exception())
        override fun getAcquiredCoupons(): Single<ECCouponList> = Single.error(Exception())
        override fun getCoupon(campaignId: String, viewCode: String?): Single<ECCouponList> = Single.error(Exception())
        override fun getCouponsByIds(vararg campaignIds: String): Single<ECCouponList> = Single.error(Exception())
    }

    /**
     * Builds an acquire answer: a null errorCode leaves no error, otherwise the error carries that
     * code.
     */
    private fun status(campaignId: String?, errorCode: Int?) = ECAcquireCouponStatus().apply {
        this.campaignId = campaignId
        error = errorCode?.let { ECHttpError().apply { code = it } }
    }

    private fun acquire(answer: () -> ECAcquireCouponStatus): List<Status> {
        val viewModel = CategoryL2HomeViewModel(RuntimeEnvironment.getApplication(), "l2", unused(), Coupons(answer),
            object : DispatcherProvider {
                // Unconfined runs main-dispatched work at once on the collecting thread, so the
                // flow can finish inside runBlocking without a looper.
                override fun main() = Dispatchers.Unconfined
            })
        return runBlocking { viewModel.acquireCoupon(AcquireCouponItem(campaignId = "c1", isAcquireStart = true)).toList() }
    }

    /**
     * A dynamic proxy that throws IllegalStateException on every method call of the category
     * repository.
     */
    private fun unused(): ICategoryL2HomeRepository =
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICategoryL2HomeRepository::class.java)) { _, _, _ ->
            throw IllegalStateException("offline")
        } as ICategoryL2HomeRepository

    @Test
    fun acquiringShowsAcquiredOnlyWhenTheServiceGivesTheCampaign() {
        ShpTestEnvironment.setUp()
        // The same campaign with no error gives ACQUIRED, and so does the already-acquired code.
        // The exceed-limit code and a thrown IOException both return the button to ACQUIRABLE.
        assertEquals(listOf(Status.ACQUIRING, Status.ACQUIRED), acquire { status("c1", null) })
        assertEquals(listOf(Status.ACQUIRING, Status.ACQUIRED),
            acquire { status("c1", ECAcquireCouponStatus.ERROR_CODE_ALREADY_ACQUIRED) })
        assertEquals(listOf(Status.ACQUIRING, Status.ACQUIRABLE),
            acquire { status("c1", ECAcquireCouponStatus.ERROR_CODE_EXCEED_LIMIT) })
        assertEquals(listOf(Status.ACQUIRING, Status.ACQUIRABLE), acquire { throw java.io.IOException("offline") })
    }
}
