/*
 * Runs the coupon list view model for a signed-in user against an OkHttp interceptor that answers
 * each API path from memory. The promotion service lists campaigns. The account service lists the
 * user's coupons on GET and records the acquired campaign on POST. The token path returns a token,
 * and any other path gets 404. Pages are read through an RxJava TestObserver on acquirableCoupons
 * after loadMore asks for them. The cached user-coupon LiveData are cleared first, so what is
 * shown comes from these stubs.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist.viewmodel

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem.AcquireActionViewState
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coupon list of a signed-in user: the acquirable campaigns are listed, those the user already holds shown as
 * acquired (a used one as used); acquiring one posts its campaign and, once it is the user's, the user's unused
 * coupons are fetched again.
 */
@RunWith(RobolectricTestRunner::class)
class AcquireCouponViewModelTest {

    @After
    fun restoreClient() {
        // Puts back the shared client that the stubs replace, so later tests do not use them.
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    @Test
    fun heldCouponsShowAcquiredAndAcquiringRefreshesTheUsersCoupons() {
        ShpTestEnvironment.setUp()
        ShpTestEnvironment.signIn()
        val acquired = mutableListOf<String?>()
        val mine = mutableListOf<String?>()
        // An acquire start in the past, so these campaigns are open rather than not yet started.
        val open = """"acquireStartTs":"2020-01-01T00:00:00Z""""
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val body = when (request.url.encodedPath) {
                "/api/promotionService/v2/coupons" -> """{"coupons":[{"campaignId":"c1",$open},""" +
                    """{"campaignId":"c2",$open},{"campaignId":"c3",$open}],"resultsTotal":3}"""
                "/api/accountService/v1/coupons" -> if (request.method == "POST") {
                    // The POST names the campaign in the query string. The list is locked because
                    // the interceptor may run off the test thread.
                    synchronized(acquired) { acquired.add(request.url.queryParameter("campaignId")) }
                    """{"campaignId":"c3"}"""
                } else {
                    // Records the status filter of each GET for the user's coupons; counted later
                    // to see whether acquiring fetched them again.
                    synchronized(mine) { mine.add(request.url.queryParameter("status")) }
                    """{"coupons":[{"campaignId":"c1"},{"campaignId":"c2","couponCodeStatus":"TOTALLY_REDEEMED"}],""" +
                        """"resultsTotal":2}"""
                }
                "/v1/auth/service/token" -> """{"token":"tk"}"""
                else -> null
            }
            // Paths not listed get 404 with an empty JSON object, so an unexpected call gets an
            // error answer instead of data.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(if (body == null) 404 else 200)
                .message("OK").body(json(body ?: "{}")).build()
        }.build())
        val cache = ECDataCacheManager.getInstance()
        // Cleared so the held and used states come from this test's answers, not from a cache an
        // earlier test filled.
        cache.shoppingUserUnusedCouponLiveData.value = null
        cache.shoppingUserTotalRedeemedCouponLiveData.value = null

        val viewModel = AcquireCouponViewModel()
        val pages = viewModel.acquirableCoupons.test()
        viewModel.loadMore()
        pages.awaitCount(1)
        val shown = pages.values()[0]
        // c1 and c2 are in the user's coupons, so both show acquired. Only c2 is TOTALLY_REDEEMED,
        // so only it is used. c3 stays acquirable.
        assertEquals(listOf("c1", "c2", "c3"), shown.map { it.campaignId })
        assertEquals(listOf(AcquireActionViewState.ACQUIRED, AcquireActionViewState.ACQUIRED,
            AcquireActionViewState.ACQUIRABLE), shown.map { it.acquireActionViewState })
        assertEquals(listOf(false, true, false), shown.map { it.isUsed })
        // All 3 of resultsTotal 3 are loaded, so there is no further page and loadMore returns
        // false.
        assertFalse(viewModel.loadMore())

        // Blocks up to five seconds for the acquire result; the POST answer names c3, the campaign
        // that was asked for.
        assertTrue(viewModel.acquireCoupon("c3").timeout(5, TimeUnit.SECONDS).blockingGet().isAvailable)
        assertEquals(listOf("c3"), acquired)
        // The list asked for the user's unused coupons once (beside all of them); acquiring asks again.
        val unused = { synchronized(mine) { mine.count { it == "NEVER_REDEEMED,PREDATED" } } }
        // The fetch after acquiring runs asynchronously, so this polls for up to about five
        // seconds.
        for (i in 0 until 500) {
            if (unused() == 2) break
            Thread.sleep(10)
        }
        assertEquals(2, unused())
    }

    @Test
    fun aCouponNotYetOpenTellsWhenItOpens() {
        ShpTestEnvironment.setUp()
        ShpTestEnvironment.signIn()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val body = when (request.url.encodedPath) {
                "/api/promotionService/v2/coupons" ->
                    """{"coupons":[{"campaignId":"c9","acquireStartTs":"2099-01-01T00:00:00Z"}],"resultsTotal":1}"""
                "/api/accountService/v1/coupons" -> """{"coupons":[],"resultsTotal":0}"""
                "/v1/auth/service/token" -> """{"token":"tk"}"""
                else -> null
            }
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(if (body == null) 404 else 200)
                .message("OK").body(json(body ?: "{}")).build()
        }.build())
        ECDataCacheManager.getInstance().shoppingUserUnusedCouponLiveData.value = null
        ECDataCacheManager.getInstance().shoppingUserTotalRedeemedCouponLiveData.value = null

        val viewModel = AcquireCouponViewModel()
        val pages = viewModel.acquirableCoupons.test()
        viewModel.loadMore()
        pages.awaitCount(1)
        // single() also checks that the page holds exactly one campaign, c9.
        val coupon = pages.values()[0].single()
        // An acquire start far in the future gives NOT_YET_START instead of acquirable.
        assertEquals(AcquireActionViewState.NOT_YET_START, coupon.acquireActionViewState)
        val context = ECShoppingApplication.context
        assertEquals(context.getString(R.string.shp_coupon_redeemable_hint_message, ""), coupon.couponAvailableMsg)
    }
}

private fun json(text: String) = text.toResponseBody("application/json".toMediaType())
