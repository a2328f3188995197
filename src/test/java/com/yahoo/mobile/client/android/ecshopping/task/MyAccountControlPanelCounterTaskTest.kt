/*
 * Contains two tests of the account page. The first fakes every account endpoint by path, runs
 * MyAccountControlPanelCounterTask, and pairs the panel's titles with its bubble counters. The
 * second replaces the view model's task list with a single one-batch task. It checks that after
 * loadMore has finished the stream, refresh lets a new subscription emit again.
 */
package com.yahoo.mobile.client.android.ecshopping.task

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.MyAccountViewModel
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.MyAccountViewModelFactoryProvider
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountLocalRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRemoteRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountControlPanelUiModel
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The signed-in account page's control panel: the wish list, favourite stores and coupons (shopping and store
 * coupons together) show the user's counts; the other entries none. A refresh after the page's last batch loads it again.
 */
@RunWith(RobolectricTestRunner::class)
class MyAccountControlPanelCounterTaskTest {

    /**
     * Puts the shared API client back after each test so the fake does not answer requests from
     * other tests.
     */
    @After
    fun restoreClient() {
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    @Test
    fun theControlPanelCountsTheUsersWishesStoresAndCoupons() {
        ShpTestEnvironment.setUp()
        ShpTestEnvironment.signIn()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // The fake is chosen by exact path. Any other request gets a token body.
            val body = when (request.url.encodedPath) {
                "/api/collectionService/v1/products/dump" ->
                    """{"products":[{"id":"1000001"},{"id":"1000002"},{"id":"p1234567"}]}"""
                "/api/collectionService/v1/stores" -> """{"resultsTotal":4}"""
                "/api/accountService/v1/coupons" -> """{"coupons":[],"resultsTotal":2}"""
                "/app/store/v1/myCoupons" -> """{"data":{"myCoupons":{"total":5}}}"""
                else -> """{"token":"tk"}"""
            }
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build())
        // ECDataCacheManager is a singleton. Nulling these four values keeps values left by an
        // earlier test out of the counts.
        ECDataCacheManager.getInstance().run {
            wishListProductIdListLiveData.value = null
            collectionStores.value = null
            shoppingUserUnusedCouponLiveData.value = null
            storeUserCouponLiveData.value = null
        }

        // The 10-second timeout makes a hanging request fail the test instead of blocking it.
        // blockingFirst takes the first emitted list, and single() requires that list to hold
        // exactly one model.
        val panel = MyAccountControlPanelCounterTask(
            MyAccountRepository(MyAccountRemoteRepository(), MyAccountLocalRepository())
        ).result.timeout(10, TimeUnit.SECONDS).blockingFirst().single() as MyAccountControlPanelUiModel

        // zip pairs titles and counters by position, so both lists must be in the same order. The
        // map is keyed by string resource id.
        val counts = panel.titleResIds.zip(panel.bubbleCounters).toMap()
        assertEquals(3, counts[R.string.shp_faverite_and_foot_print])
        assertEquals(4, counts[R.string.shp_favorite_stores])
        assertEquals(7, counts[R.string.shp_coupon])
        // The order list entry shows a counter of 0.
        assertEquals(0, counts[R.string.shp_order_list])
    }

    @Test
    fun aRefreshAfterTheLastBatchLoadsThePageAgain() {
        ShpTestEnvironment.setUp()
        val viewModel = MyAccountViewModelFactoryProvider().create(MyAccountViewModel::class.java)
        // A task whose result emits one empty list and then completes, so the page has a single
        // batch.
        val onePage = object : Task<List<DiffAbleUiModel>> {
            override fun getResult(): Observable<List<DiffAbleUiModel>> = Observable.just(emptyList())
        }
        // Clearing the list first means only this task runs.
        viewModel.myAccountTasks.run { clear(); add(onePage) }
        // loadMore runs the only batch. After the last batch the item stream completes.
        viewModel.getMyAccountItems().test().also { viewModel.loadMore() }.assertComplete()

        viewModel.refresh()
        // The same single task is set again so the reloaded page also has one batch.
        viewModel.myAccountTasks.run { clear(); add(onePage) }
        val again = viewModel.getMyAccountItems().test()
        viewModel.loadMore()

        // One emitted value means the refresh reopened loading instead of leaving the page
        // completed.
        again.assertValueCount(1)
    }
}
