/*
 * Checks TabViewModel's message box calls and ECSuperMboxManager's unseen counts against a fake
 * server. The companion object's init installs an HTTP client configuration whose interceptor
 * answers each request with the status and body last set through answer(), and records the
 * request. These fields are volatile because the interceptor may run on a thread other than the
 * test's. Each TabViewModel call returns LiveData, and await() idles the main looper until the
 * LiveData holds a value. The tests check parsed messages and pagination, the request's cookie and
 * categories, a 204 and a 500 status, and unseen counts kept per property.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import com.yahoo.mobile.client.android.libs.ecmix.mbox.ECSuperMboxManager
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.listener.MboxHttpClientConfiguration
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabViewModelTest {

    /**
     * Each category is an app id and a name; the request joins them as "appId!name", separated by
     * commas.
     */
    private val categories = listOf(MboxCategory("shp", "order"), MboxCategory("shp", "promo"))

    @Test
    fun messagesComeBackWithTheInvalidOnesDroppedAndTheNextPageOffset() {
        answer(200, """{"messages":[{"id":"m1","appId":"shp","data":{"title":"t"}},{"id":"m2"}],
            "pagination":{"nextOffset":"m1"}}""")

        val result = await(TabViewModel().loadMessages("Y=1", categories, null, 20))

        val response = (result as MboxResult.Succeed).response
        // The entry with only an id, m2, is dropped, so only m1 comes back.
        assertEquals(listOf("m1"), response.messages?.map { it.id })
        assertEquals("m1", response.pagination?.nextOffset)
        // The cookie argument is sent unchanged as the Cookie header.
        assertEquals("Y=1", lastRequest!!.header("Cookie"))
        // ("shp","order") and ("shp","promo") become "shp!order,shp!promo".
        assertEquals("shp!order,shp!promo", lastRequest!!.url.queryParameter("categories"))
    }

    @Test
    fun aStatusUpdateWithNoContentEchoesTheStatusAndAServerErrorFails() {
        answer(204, "")
        val marked = await(TabViewModel().updateMessageStatus("Y=1", "m1", MboxMessageStatus.Clicked))
        // A 204 has an empty body, so markedMessageStatus echoes the status that was sent, here
        // Clicked's value.
        assertEquals(MboxMessageStatus.Clicked.value, (marked as MboxResult.Succeed).response.markedMessageStatus)

        answer(500, """{"error":{"code":1}}""")
        // A 500 with an error body turns into a Failed result instead of a throw.
        assertTrue(await(TabViewModel().loadUnseenMessagesCount("Y=1", categories, null)) is MboxResult.Failed)
    }

    @Test
    fun theUnseenCountReachesThePropertysBadgeAndASignedOutUserHasNone() {
        answer(200, """{"resultsTotal":7}""")
        // runBlocking waits for the update to finish; the idle that follows lets any value posted
        // to the main thread land.
        runBlocking { ECSuperMboxManager.updateUnseenMessageCount(ECSuperProperty.Store, MboxUserInfo("Y=1", "g"), categories) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, ECSuperMboxManager.getUnseenMessageCount(ECSuperProperty.Store).value)
        // Auction was never updated, so its count reads 0.
        assertEquals(0, ECSuperMboxManager.getUnseenMessageCount(ECSuperProperty.Auction).value)

        // With no user info the Store count returns to 0, even though the server's answer still
        // says 7.
        runBlocking { ECSuperMboxManager.updateUnseenMessageCount(ECSuperProperty.Store, null, categories) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ECSuperMboxManager.getUnseenMessageCount(ECSuperProperty.Store).value)
    }

    private fun answer(code: Int, json: String) {
        status = code
        body = json
    }

    /**
     * Polls for up to 10 s (10_000 ms), idling the main looper every 10 ms; !! throws if nothing
     * arrived by the deadline.
     */
    private fun await(data: LiveData<MboxResult>): MboxResult {
        val deadline = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value!!
    }

    companion object {
        @Volatile private var status = 200
        @Volatile private var body = ""
        @Volatile private var lastRequest: Request? = null

        /**
         * Runs once, when the class is first initialised, so the fake client configuration is in
         * place before any test makes a request.
         */
        init {
            // The message box server: every request is answered here with the status and body set last.
            MboxEnvironment.setHttpClientConfiguration(object : MboxHttpClientConfiguration {
                override fun applyTo(builder: OkHttpClient.Builder) {
                    builder.addInterceptor { chain ->
                        lastRequest = chain.request()
                        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(status).message("status $status")
                            .body(body.toResponseBody("application/json".toMediaTypeOrNull()))
                            .build()
                    }
                }
            })
        }
    }
}
