/*
 * Records the body of every request under its method and path, and answers post_listing and one
 * cancel_order with canned JSON. It then drives MainPostFragmentStore, ApiClient.cancelOrder and
 * PostIntroFragmentPresenter to check what is sent, or what the view is asked to do. setUp
 * registers the application context and loads yqlconfig before it installs the mock ECYQLClient;
 * tearDown removes the client. The presenter test uses no network: a proxy view records which view
 * methods the presenter calls.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.MainPostFragmentStore
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.presenter.PostIntroFragmentPresenter
import com.yahoo.mobile.client.android.ecauction.view.PostIntroFragmentView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/**
 * A seller's post form is sent as one listing to "post_listing" and the new listing's id is read from the answer;
 * a buyer's cancel of an order is sent to "cancel_order" of that order with the chosen reason.
 */
@RunWith(RobolectricTestRunner::class)
class PostAndOrderActionsTest {

    /**
     * Keyed as method, space, path, for example "PUT /api/cancel_order/50000001", so getValue does
     * not find a request sent with another verb; a later request under the same key overwrites the
     * earlier body.
     */
    private val sent = mutableMapOf<String, String>()
    private val answers = mapOf(
        "/api/post_listing" to """{"result":{"id":"100000000906","totalFee":"0"}}""",
        "/api/cancel_order/50000001" to """{"result":{"message":"success"}}"""
    )

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        YQLConfig.getInstance().setup(app.resources.openRawResource(R.raw.yqlconfig), "prod")
        val server = Interceptor { chain ->
            val path = chain.request().url.encodedPath
            // A request without a body is recorded as an empty string, since nothing is written
            // into the Buffer.
            sent[chain.request().method + " " + path] = Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(if (path in answers) 200 else 404).message("")
                .body((answers[path] ?: "{}").toResponseBody("application/json".toMediaType())).build()
        }
        ApiClient.getInstance().setMockECYQLClient(ECYQLClient(app, 1000, 1000, 1000, false, false, listOf(server), null))
    }

    @After
    fun tearDown() = ApiClient.getInstance().setMockECYQLClient(null)

    @Test
    fun aPostedListingIsSentWithItsFormAndGetsItsId() {
        // The builder with null and 0 gives a blank model; only the name and the price are set,
        // both as strings.
        val model = PostDataModel.Builder(null, 0).build().apply {
            productName = "Bronze coin 1950"
            currentPrice = "750"
        }

        val result = MainPostFragmentStore(model).submitItem(model).blockingGet()

        assertEquals("100000000906", result.id)
        // getValue throws if no POST reached that path, failing the test on the missing key.
        val form = JSONObject(sent.getValue("POST /api/post_listing"))
        assertEquals("Bronze coin 1950", form.getString("productName"))
        assertEquals("750", form.getString("currentPrice"))
    }

    @Test
    fun aCancelledOrderIsSentWithItsReason() {
        // The third argument is null; blockingAwait rethrows any failure of the Completable.
        ApiClient.cancelOrder("50000001", "I ordered by mistake", null).blockingAwait()

        // The fields sit under an orderMaster object, not at the top of the body.
        val body = JSONObject(sent.getValue("PUT /api/cancel_order/50000001")).getJSONObject("orderMaster")
        assertEquals("cancel", body.getString("status"))
        assertEquals("I ordered by mistake", body.getString("cancelRemark"))
    }

    @Test
    fun aNewPostWithATitleAloneIsAskedForItsCondition() {
        val hints = mutableListOf<String>()
        // Every call on the proxy is recorded by method name; returning null suits only view
        // methods that have no result.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PostIntroFragmentView::class.java)) { _, method, _ ->
            hints += method.name
            null
        } as PostIntroFragmentView
        PostIntroFragmentPresenter(PostDataModel.Builder(null, 0).build().apply { productName = "Bronze coin 1950" }).apply {
            attachView(view)
            nonActivatedConfirmButtonClicks()
        }
        // The list must hold exactly one entry, so any further view call, during attachView or
        // during the click, fails the equality.
        assertEquals(listOf("showConditionErrorHint"), hints)
    }
}
