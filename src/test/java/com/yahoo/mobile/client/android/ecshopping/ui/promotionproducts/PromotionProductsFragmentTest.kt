/*
 * Replaces ECShoppingAPIClient's HTTP client with an OkHttp client whose interceptor answers every
 * call locally. It picks the answer by path: a trial result, a product list, or, for any other
 * path, the promotion detail. Each path is recorded in asked. The fragment is added to a themed
 * activity, and waitFor pumps the main looper until the list is drawn. The test checks the header
 * and the listed products, then taps a product's increase button and waits for the trial request
 * and the footer text.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A promotion page (activity/onsale?actId=): its detail heads the list of its products, a product that can't be
 * had by the page's delivery type left out; adding a product asks the trial price and the footer shows it.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionProductsFragmentTest {

    @After
    fun restoreClient() {
        // The API client is shared through getInstance, so the default ECHttpClient is put back
        // after each test.
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    /**
     * limit is the quantity allowed for HOME delivery; the test gives one product a limit of 0 and
     * expects it to be left out.
     */
    private fun product(id: Int, title: String, limit: Int) = """{"id":$id,"title":"$title","currentPrice":"450",""" +
        """"marketPrice":"560","type":"normal","availableDeliveries":[{"deliveryType":"HOME","limit":$limit}]}"""

    @Test
    fun productsOfThePromotionAreListedAndTheTrialPriceShown() {
        ShpTestEnvironment.setUp()
        // Appends come from OkHttp's threads, so they synchronize on the list.
        val asked = mutableListOf<String>()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url
            synchronized(asked) { asked += url.encodedPath }
            val body = when {
                // The trial answer marks promotion 703 as not fulfilled with shortQuantity 1; that
                // 1 is the number the footer must show.
                url.encodedPath.endsWith("/trial") -> """{"itemLines":[{"itemLineId":"1","promotions":[{"type":"PP",""" +
                    """"id":703,"isFulfilled":false,"shortQuantity":1,"rule":{"type":"COUNT_DISCOUNT_PRICE"},"rules":[]}]}],""" +
                    """"billing":{"subtotalPrice":"450","totalPrice":"450"}}"""
                // Two products: the first can be had with limit 5, the second has limit 0 for
                // HOME.
                url.encodedPath.endsWith("/products") -> """{"resultsTotal":2,"nextOffset":2,"products":[""" +
                    product(300501, "Coffee beans", 5) + "," + product(300601, "Sold out tea", 0) + "]}"
                else -> """{"id":"703","title":"Coffee break","type":"PP","deliveryTypes":["HOME"],""" +
                    """"startTs":1000000000000,"endTs":4000000000000}"""
            }
            // The interceptor builds the response itself and never calls chain.proceed, so no
            // request leaves the process.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.Theme_Shopping_Light)
        val activity = host.setup().get()
        // The id "703" matches the promotion id in the detail answer.
        val page = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, "703")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Reads only the rows currently laid out; rows without a product-name view, such as the
        // header, give null and are dropped.
        val titles = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.buy_free_one_product_name)?.text?.toString() } }
        waitFor { titles().isNotEmpty() }
        // Only the limit-5 product is listed; the one with limit 0 for HOME is left out.
        assertEquals(listOf("Coffee beans"), titles())
        // Child 0 is the promotion detail header.
        assertEquals("Coffee break", list.getChildAt(0).findViewById<TextView>(R.id.promotion_info_title).text.toString())

        // Child 1 is the first product row; increasing its quantity triggers the trial request.
        list.getChildAt(1).findViewById<View>(R.id.quantity_picker_increase_button).performClick()
        val status = page.requireView().findViewById<TextView>(R.id.trial_status)
        // Waits until the last recorded path is the trial call and the status text shows the short
        // quantity 1.
        waitFor { asked.last().endsWith("/trial") && status.text.contains("1") }
        // The expected text is the resource format string filled with 1, the shortQuantity from
        // the trial answer.
        assertEquals(activity.getString(R.string.shp_promotion_criteria_not_fulfilled_and_more_item, 1), status.text.toString())
    }

    /**
     * Up to 300 rounds of idle, check and a 10 ms sleep; it throws if the check never passes.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not shown")
    }
}
