/*
 * Checks three ways media items are made or get their streams. An item that already holds a source
 * resolves through its delegate with no request. A response body becomes items through the
 * callback listener. A channel spec yields an item keyed by channel. Resolved items land in one
 * list via the listener.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.ChannelIDSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.SapiMediaItemSpec
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SapiMediaItemDelegateTest {

    private val resolved = mutableListOf<SapiMediaItem>()
    /**
     * Collects every item delivered; single() then asserts that exactly one arrived.
     */
    private val listener = MediaItemResponseListener<SapiMediaItem> { resolved.addAll(it) }

    @Suppress("UNCHECKED_CAST")
    private fun call() = Proxy.newProxyInstance(Call::class.java.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null }
        as Call<SapiMediaItemResponse>

    @Test
    fun anItemWithItsStreamResolvesWithoutARequest() {
        val item = SapiMediaItem().apply { source = SapiSource("https://video.example/a.m3u8", null) }
        // The delegate returns null and still delivers the item itself to the listener.
        assertNull(item.mediaItemDelegate.getMediaItem(null, item, listener))
        assertSame(item, resolved.single())
    }

    @Test
    fun theAnswerBecomesOneItemPerVideoWithAnIdAndItsStream() {
        // Two entries: one with an id and stream, and one with only a title, which is expected to
        // be left out.
        val json = """{"items":[{"id":"v1","live_state":"","stream":{"url":"https://video.example/v1.mpd",
            "mime_type":"application/dash+xml"}},{"title":"no id"}]}"""
        val body = Gson().fromJson(json, SapiMediaItemResponse::class.java)
        // A successful response is fed straight to onResponse, so no network is involved.
        MediaItemCallbackListener(SapiMediaItem(), listener, null, "https://video.example/streams")
            .onResponse(call(), Response.success(body))

        val item = resolved.single()
        assertEquals("v1", item.mediaItemIdentifier.id)
        // The stream's url and mime_type land in streamingUrl and contentType.
        assertEquals("https://video.example/v1.mpd", item.source.streamingUrl)
        assertEquals("application/dash+xml", item.source.contentType)
    }

    @Test
    fun aChannelSpecMakesAnItemAskedForByItsChannel() {
        // The channel id is set, the video id stays null, and the experience name is taken from
        // the item spec.
        val item = ChannelIDSpec("c1").toMediaItem(SapiMediaItemSpec("feed-content"))
        assertEquals("c1", item.mediaItemIdentifier.channelId)
        assertNull(item.mediaItemIdentifier.id)
        assertEquals("feed-content", item.experienceName)
    }
}
