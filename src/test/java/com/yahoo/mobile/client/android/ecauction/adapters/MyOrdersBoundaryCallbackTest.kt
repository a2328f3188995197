/*
 * Drives a MyOrdersBoundaryCallback against an OkHttp interceptor that plays the orders API from a
 * fixed list of three orders, so the test can check both the offsets asked for and the pages
 * handed to the callback. setUp loads the raw yqlconfig into YQLConfig and then installs an
 * ECYQLClient carrying that interceptor as ApiClient's mock. tearDown removes the mock so it does
 * not reach other tests. Each call on the callback is followed by settle, which gives the request
 * time to finish and runs whatever it posted to the main looper.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.os.Looper
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * My orders as a buyer, two a page: the first page replaces what is stored, the next one is asked from the offset after
 * the last stored order and appended, and none is asked past the total that the API counted.
 */
@RunWith(RobolectricTestRunner::class)
class MyOrdersBoundaryCallbackTest {

    /**
     * Filled by the interceptor only for the buyer orders path, so other requests are not counted;
     * the offsets are kept as strings to compare with plain literals.
     */
    private val offsets = mutableListOf<String>()
    /**
     * The whole fake order list as id to price; its size, 3, is the total every answer reports.
     */
    private val orders = listOf("50000001" to 8920, "50000002" to 2400, "50000003" to 450)

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        YQLConfig.getInstance().setup(app.resources.openRawResource(R.raw.yqlconfig), "prod")
        val server = Interceptor { chain ->
            val url = chain.request().url
            // A request without an offset or a limit throws here through !!, which fails the test
            // instead of answering.
            val offset = url.queryParameter("offset")!!.toInt()
            if (url.encodedPath == "/api/get_orders/buyer") offsets.add("$offset")
            // Slices the list as a server would: offset 0 with limit 2 gives the first two orders,
            // and offset 2 with limit 2 gives only the third.
            val page = orders.drop(offset).take(url.queryParameter("limit")!!.toInt())
                .joinToString(",") { (id, price) -> """{"id":"$id","price":$price}""" }
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                .body("""{"orderList":{"order":[$page],"total":${orders.size}}}""".toResponseBody("application/json".toMediaType()))
                .build()
        }
        ApiClient.getInstance().setMockECYQLClient(ECYQLClient(app, 1000, 1000, 1000, false, false, listOf(server), null))
    }

    @After
    fun tearDown() = ApiClient.getInstance().setMockECYQLClient(null)

    /**
     * Ten rounds of a 100 ms sleep followed by draining the main looper, about a second in all.
     */
    private fun settle() = repeat(10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pagesAreStoredInTurnUpToTheTotal() {
        val pages = mutableListOf<Pair<List<String?>, Boolean>>()
        // Page size is 2, and the executor runs each task on the calling thread; each result is
        // recorded as its ids paired with the refresh flag.
        val callback = MyOrdersBoundaryCallback(ECConstants.OrderViewType.BUYER, OrdersRepository(), 2, { it.run() }, null) { list, refresh ->
            pages.add(list.map { it.id } to refresh)
        }
        callback.onZeroItemsLoaded()
        settle()
        // The last stored order has index 1 in its response, so the next request starts at offset
        // 2, one past it.
        callback.onItemAtEndLoaded(OrderEntity("50000002", ECOrder()).apply { indexInResponse = 1 })
        settle()
        // Here the next offset would be 3, which equals the total of 3, so no request is made and
        // offsets keeps two entries.
        callback.onItemAtEndLoaded(OrderEntity("50000003", ECOrder()).apply { indexInResponse = 2 })
        settle()

        assertEquals(listOf(listOf("50000001", "50000002") to true, listOf("50000003") to false), pages)
        assertEquals(listOf("0", "2"), offsets)
        // The count comes from the answer's orderList.total, not from the number of orders
        // received.
        assertEquals(3, callback.totalCountState.value)
    }
}
