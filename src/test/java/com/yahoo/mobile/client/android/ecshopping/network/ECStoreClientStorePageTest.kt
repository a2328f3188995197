/*
 * Tests ECStoreClient's store-page calls under Robolectric against a fake server. The first two
 * tests replace the shared ECShoppingAPIClient's HTTP client with an OkHttp interceptor that
 * answers every request locally, based on the path and the JSON request body. The @After method
 * puts ECHttpClient's instance back. The third test builds a StoreTemplate directly and needs no
 * network.
 */
package com.yahoo.mobile.client.android.ecshopping.network

import android.graphics.Color
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A partner store page's data (ESStoreMainPageFragment's task): the store by its id with its top products, its
 * promotions with their products, its template; an unknown store (the API's not-found error) gives no store, so
 * the page shows its error view. A coupon of its promotion tab is received by its link's key; a refusal (the
 * service's "fail", e.g. already received) gives false. The template's page colour, white too, is the page's theme.
 */
@RunWith(RobolectricTestRunner::class)
class ECStoreClientStorePageTest {

    /**
     * Runs after each test, a failing one too. ECShoppingAPIClient is a singleton, so without this
     * the fake interceptor would keep answering requests made by other test classes.
     */
    @After
    fun restoreClient() {
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    @Test
    fun storeAndPromotionsOfTheAskedStoreAndNoneForAnUnknownOne() {
        ShpTestEnvironment.setUp()
        // Holds the last path segment of each request, in order. The final assertion uses it to
        // check which endpoints each client call reached.
        val asked = mutableListOf<String>()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val sent = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            val path = chain.request().url.encodedPath
            asked += path.substringAfterLast('/')
            // The store is recognised by a literal substring of the body, so it matches only when
            // the sid is serialised without spaces. Any other sid, such as "nosuchstore", is
            // treated as unknown.
            val known = sent.contains("\"sid\":\"cottonday\"")
            val body = when {
                // The unknown-store answer is a 200 response with null data and an errors array.
                // The assertions below expect the client to return null for it instead of
                // throwing.
                !known -> """{"data":null,"errors":[{"message":"data not found"}]}"""
                // For the known store, the /store path gets a store with one top product. Every
                // other path, here storePromotionList, gets one promotion holding one product.
                path.endsWith("/store") -> """{"data":{"store":{"storeId":"cottonday","storeName":"Cotton Day",
                    "topProducts":[{"productId":"p100101","productName":"Plain tee","price":"390"}]}}}"""
                else -> """{"data":{"promotions":{"promotion":[{"promotionId":"501","title":"Tees: buy 2",
                    "product":[{"productId":"p100102","productName":"Striped tee"}]}],"total":1}}}"""
            }
            // Every answer has status 200, so the not-found case differs from a success only in
            // its JSON body.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build())
        val client = ECStoreClient.getInstance()

        val store = client.getStore("cottonday")!!
        assertEquals("Cotton Day", store.getStoreName())
        assertEquals("Plain tee", store.topProducts[0].productName)
        // The fake ignores the two numeric arguments and always returns a single promotion with
        // total 1.
        val promotion = client.getStorePromotions("cottonday", 1, 1).promotion[0]
        assertEquals("Striped tee", promotion.product[0].productName)

        // Both calls for the unknown store still reach the interceptor, as the recorded list
        // shows, and both get the error body.
        assertNull(client.getStore("nosuchstore"))
        assertNull(client.getStoreTemplate("nosuchstore"))
        // Four requests, one per client call. getStore reaches "store", getStorePromotions reaches
        // "storePromotionList" and getStoreTemplate reaches "storeTemplate".
        assertEquals(listOf("store", "storePromotionList", "store", "storeTemplate"), asked)
    }

    @Test
    fun couponReceivedByItsLinksKeyAndARefusalGivesFalse() {
        ShpTestEnvironment.setUp()
        ShpTestEnvironment.signIn()
        // Keys received so far. A new key is answered "ok" and a repeated key "fail", the way an
        // already received coupon is refused.
        val keys = mutableListOf<String>()
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val sent = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            // Only receiveEcoupon requests are inspected. Any other request gets an empty
            // myCoupons result.
            val body = if (chain.request().url.encodedPath.endsWith("/receiveEcoupon")) {
                // Extracts the secretKey value with a regex. The !! fails the test if the body has
                // no secretKey field.
                val key = Regex("\"secretKey\":\"([^\"]*)\"").find(sent)!!.groupValues[1]
                val status = if (key in keys) "fail" else "ok"
                keys += key
                """{"data":{"Response":{"Status":"$status","Result":{"Message":"$status"}}}}"""
            } else {
                """{"data":{"myCoupons":{"total":0,"ecoupon":[]}}}"""
            }
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build())
        // Only the link is set. The assertion on the recorded keys shows that securityKey comes
        // out of it as the s query value, "e7003".
        val coupon = StoreECouponActivity().apply { link = "https://m.shop.example/ystore/cottonday/ecoupon?s=e7003" }

        // The first call sends a new key, gets Status "ok" and yields true. The second sends the
        // same key, gets "fail" and yields false.
        assertTrue(ECStoreClient.getInstance().acquireCoupon(coupon.securityKey).blockingGet())
        assertFalse(ECStoreClient.getInstance().acquireCoupon(coupon.securityKey).blockingGet())
        // Both calls sent the same key, so the false result comes from the refusal and not from a
        // changed key.
        assertEquals(listOf("e7003", "e7003"), keys)
    }

    @Test
    fun aWhitePageIsTheThemeAndAnUnreadableColourGivesTheDefault() {
        // Builds a template whose only setting is the page background colour and asks it for a
        // theme colour, with red as the fallback.
        fun themeOf(bgColor: String) = StoreTemplate(style = StoreTemplate.Style(StoreTemplate.Style.Custom(
            StoreTemplate.Style.Custom.Page(bgColor = bgColor)))).getThemeColor(Color.RED)

        // "#FFFFFF" parses to white, and white is returned instead of the fallback.
        assertEquals(Color.WHITE, themeOf("#FFFFFF"))
        // "white-ish" does not parse as a colour, so the fallback red is returned.
        assertEquals(Color.RED, themeOf("white-ish"))
    }
}
