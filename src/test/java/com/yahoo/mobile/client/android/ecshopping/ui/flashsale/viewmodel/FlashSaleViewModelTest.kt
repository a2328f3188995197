/*
 * Checks the flash sale view model's tabs against an interceptor that serves canned bodies in
 * order and records each path asked. The current activity ends 30 s from now, so the test moves
 * the main looper's clock past that to make the view model fetch again. The second body is empty
 * and is answered as a 500, which leaves no tabs. Tabs are read from the view model's LiveData by
 * polling.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flashsale.viewmodel

import android.os.Looper
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleActivityUiModel
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The flash sale page: the rush-buy activities as tabs (the current one, the next one, then "coming soon" while
 * the page is not full), fetched again when the current activity ends; a failed fetch leaves no tab.
 */
@RunWith(RobolectricTestRunner::class)
class FlashSaleViewModelTest {

    @After
    fun restoreClient() {
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    /**
     * Answers the n-th request with the n-th body and repeats the last body after that. For
     * example, with two bodies the third request takes index minOf(3, 2) - 1 = 1. An empty body is
     * sent with status 500. Returns the live list of paths asked.
     */
    private fun answer(vararg bodies: String): MutableList<String> {
        val asked = mutableListOf<String>()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            asked += chain.request().url.encodedPath
            val body = bodies[minOf(asked.size, bodies.size) - 1]
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(if (body.isEmpty()) 500 else 200).message("-")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build())
        return asked
    }

    /**
     * Polls up to 200 times, 20 ms apart (about four seconds), running main-thread work each turn,
     * and returns the first tab list that passes check. If none passes, it fails with the ids last
     * seen.
     */
    private fun tabs(viewModel: FlashSaleViewModel, check: (List<FlashSaleActivityUiModel>) -> Boolean): List<FlashSaleActivityUiModel> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.flashSaleActivityUiModelListLiveData.value?.takeIf(check)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("tabs: " + viewModel.flashSaleActivityUiModelListLiveData.value?.map { it.id })
    }

    /**
     * Formats now plus an offset as a UTC timestamp in the pattern the activity times use here; a
     * negative offset gives a past time.
     */
    private fun time(fromNowMillis: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + fromNowMillis))

    @Test
    fun activitiesBecomeTabsAndAreFetchedAgainWhenTheCurrentOneEnds() {
        ShpTestEnvironment.setUp()
        val app = RuntimeEnvironment.getApplication()
        val asked = answer("""{"activities":[
            {"id":"now","startTs":"${time(-3_600_000)}","endTs":"${time(30_000)}"},
            {"id":"next","startTs":"${time(3_600_000)}","endTs":"${time(7_200_000)}"}],"resultsTotal":2}""", "")
        val viewModel = FlashSaleViewModel()

        val shown = tabs(viewModel) { it.isNotEmpty() }
        // Two activities give three tabs; the trailing tab has no id and shows the coming-soon
        // label.
        assertEquals(listOf("now", "next", null), shown.map { it.id })
        assertEquals(listOf(R.string.shp_flash_sale_tab_current_sale, R.string.shp_flash_sale_tab_future_sale,
            R.string.shp_flash_sale_tab_coming_soon).map { app.getString(it) }, shown.map { it.startTimeInfo })

        // Moves the looper clock 31 s ahead, past the current activity's end 30 s away, so its end
        // is reached and the list is fetched again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        tabs(viewModel) { it.isEmpty() }
        assertEquals(listOf("/api/rushbuy/v1/activities", "/api/rushbuy/v1/activities"), asked)
    }
}
