/*
 * Checks how MediaSourceProvider picks a stream type and how MediaItemPlaylistMediaSource lays out
 * a playlist of media items. Sources and media items are dynamic proxies that answer only the
 * getters named in their maps. The provider is built over an OkHttp data source factory. The
 * playlist test prepares the source, reads the timeline and manifest it reports, and then checks
 * its windows, the response listener and updatePlaylist.
 */
package com.dratemex.mobile.client.android.player.extensions

import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.yahoo.android.exoplayer2.Timeline
import com.yahoo.android.exoplayer2.source.ExtractorMediaSource
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener
import com.yahoo.android.exoplayer2.source.dash.DashMediaSource
import com.yahoo.android.exoplayer2.source.hls.HlsMediaSource
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MediaItemPlaylistMediaSourceTest {

    /**
     * Answers getStreamingUrl and getContentType; with no content type given, only the URL is left
     * to decide the stream type.
     */
    private fun source(url: String, contentType: String? = null): Source<*> =
        proxy(Source::class.java, mapOf("getStreamingUrl" to url, "getContentType" to contentType))

    private fun item(source: Source<*>): MediaItem<*, *, *, *, *, *> =
        proxy(MediaItem::class.java, mapOf("getSource" to source, "getBreaks" to emptyList<Any>(),
            "getCustomInfo" to mutableMapOf<String, String>()))

    /**
     * Methods absent from the map answer null. equals and hashCode use identity, so the proxies
     * compare by instance in assertSame, assertEquals and list equality.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answers: Map<String, Any?>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "equals" -> self === args[0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> type.simpleName
                else -> answers[method.name]
            }
        } as T

    private fun provider() = MediaSourceProvider(
        DataSourceFactoryProvider(OkHttpClient(), RuntimeEnvironment.getApplication(), null, null,
            null, 0, "test", null),
        Handler(Looper.getMainLooper()), object : MediaSourceEventListener {}, null)

    @Test
    fun streamTypeComesFromContentTypeOrUrl() {
        val provider = provider()
        // A .mpd URL gives DASH, a content type of application/x-mpegURL gives HLS even with no
        // extension, and a .mp4 URL falls through to the extractor source.
        assertTrue(provider.createMediaSource(source("https://video.example/a.mpd")) is DashMediaSource)
        assertTrue(provider.createMediaSource(source("https://video.example/a", "application/x-mpegURL")) is HlsMediaSource)
        assertTrue(provider.createMediaSource(source("https://video.example/a.mp4")) is ExtractorMediaSource)
    }

    @Test
    fun playlistPlaysEachItemInAWindowTaggedWithIt() {
        val first = item(source("https://video.example/first.m3u8"))
        val second = item(source("https://video.example/second.mp4"))
        val loaded = mutableListOf<MediaItem<*, *, *, *, *, *>>()
        val playlist = MediaItemPlaylistMediaSource(provider(), null, object : MediaItemResponseListener {
            override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>) {
                loaded.add(mediaItem)
            }

            override fun onLoadError(mediaItem: MediaItem<*, *, *, *, *, *>,
                                     callbackRef: java.lang.ref.WeakReference<MediaItemResponseCallback>) {
            }
        }, null, null, null, null)
        playlist.addMediaItem(first)
        playlist.addMediaItem(second)

        var timeline: Timeline? = null
        var manifest: Any? = null
        // The listener receives the source, the timeline and the manifest, and the asserts below
        // expect it to have run by the time prepareSource returns.
        playlist.prepareSource({ _, t, m -> timeline = t; manifest = m }, null)

        val playlistTimeline = timeline as MediaItemPlaylistMediaSource.MediaPlaylistTimeline
        // The response listener is expected to hear of each item once, in the order the items were
        // added.
        assertEquals(listOf(first, second), loaded)
        assertEquals(2, playlistTimeline.windowCount)
        // Each window's tag is the very media item it plays, so assertSame holds.
        assertSame(first, playlistTimeline.getWindow(0, Timeline.Window(), true).tag)
        assertSame(second, playlistTimeline.getWindow(1, Timeline.Window(), true).tag)
        assertTrue(playlistTimeline.isPlayingMediaItem(1, second))
        // The first item's .m3u8 URL makes its wrapped source report HLS.
        assertTrue((playlist.getMediaSource(0) as ContentAwareMediaSource).isCurrentSourceHls)
        // Passing the same list again returns true, while a list that drops the first item returns
        // false.
        assertTrue(playlist.updatePlaylist(listOf(first, second)))
        assertEquals(false, playlist.updatePlaylist(listOf(second)))
        assertTrue(manifest is MediaItemPlaylistMediaSource.MediaItemPlaylistManifest)
    }
}
