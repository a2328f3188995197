/*
 * Opens ECBiddingPanelDialogFragment in a Robolectric FragmentActivity, with an interceptor
 * standing in for the listing detail and bid endpoints. It then types bids and reads the alert,
 * the bid button and the body that was posted. setUp registers the context, sets an image loader
 * for UriImageView and loads yqlconfig before installing the mock client; tearDown removes both
 * the client and the loader. Every step that starts a request or a delayed check is followed by
 * settle.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.AucImageLoaderImpl
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * The bidding panel of a listing at $5,600 whose least accepted bid is $5,700: a lower bid shows the alert and can't be
 * sent; a bid above it is posted for that listing with its price.
 */
@RunWith(RobolectricTestRunner::class)
class BiddingPanelTest {

    /**
     * Raw bodies of post_bid requests, kept so the test can read the price that was sent.
     */
    private val bids = mutableListOf<String>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        UriImageView.setClientImageLoader(AucImageLoaderImpl())
        YQLConfig.getInstance().setup(app.resources.openRawResource(R.raw.yqlconfig), "prod")
        val server = Interceptor { chain ->
            val request = chain.request()
            // endTime is now plus 86400 seconds, one day ahead, given in seconds.
            val body = when (request.url.encodedPath) {
                "/api/get_listing_detail/100000000200" -> """{"id":"100000000200","title":"Rangefinder film camera","type":2,"endTime":${System.currentTimeMillis() / 1000 + 86400},
                    "bid":{"currentPrice":5600,"minAcceptPrice":5700,"buyNowPrice":9800,"autoBidIncrement":100,"totalBids":2}}"""
                "/api/post_bid/100000000200" -> {
                    // !! fails the test if a bid is posted without a body.
                    bids.add(Buffer().also { request.body!!.writeTo(it) }.readUtf8())
                    """{"result":{"message":"success"}}"""
                }
                else -> null
            }
            // Any other path gets 404 with an empty object.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(if (body == null) 404 else 200).message("")
                .body((body ?: "{}").toResponseBody("application/json".toMediaType())).build()
        }
        ApiClient.getInstance().setMockECYQLClient(ECYQLClient(app, 1000, 1000, 1000, false, false, listOf(server), null))
    }

    @After
    fun tearDown() {
        ApiClient.getInstance().setMockECYQLClient(null)
        UriImageView.setClientImageLoader(null)
    }

    /** Lets the requests (on Rx's io threads) and the typed bid's delayed check reach the main thread. */
    private fun settle() = repeat(10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBidBelowTheLeastAcceptedIsRefusedAndAHigherOneIsPosted() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup creates the activity, so the panel's views inflate with
        // the auction theme.
        controller.get().setTheme(R.style.Theme_ECAuction_Default)
        val activity = controller.setup().get()
        val panel = ECBiddingPanelDialogFragment.newInstance("100000000200")
        // show commits the dialog, and settle then lets it load the listing detail.
        panel.show(activity.supportFragmentManager, "bid")
        settle()
        val root = panel.requireView()
        val input = root.findViewById<EditText>(R.id.bidding_detail_input)
        val bidButton = root.findViewById<TextView>(R.id.btn_bid)

        // 5650 is above the current price of 5600 but below the least accepted bid of 5700.
        input.setText("5650")
        settle()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.bidding_detail_alert).visibility)
        assertFalse(bidButton.isEnabled)

        // 5800 is above 5700, so the button turns on.
        input.setText("5800")
        settle()
        assertTrue(bidButton.isEnabled)
        bidButton.performClick()
        settle()
        // single() also checks that exactly one bid was posted.
        assertEquals("5800", org.json.JSONObject(bids.single()).getString("price"))
    }
}
