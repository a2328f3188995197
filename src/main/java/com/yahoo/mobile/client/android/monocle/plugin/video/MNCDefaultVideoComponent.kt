/*
 * Backs the video component with ExoPlayer. Each getter returns a new anonymous factory. Every
 * player wraps a freshly built SimpleExoPlayer, and every media source is a progressive
 * (single-file) ExoPlayer source for one URL. MNCDefaultMediaSource carries that ExoPlayer source
 * so MNCDefaultPlayer can hand it to its player.
 */
package com.yahoo.mobile.client.android.monocle.plugin.video

import android.content.Context
import android.view.ViewGroup
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.yahoo.mobile.client.android.monocle.video.IMNCMediaSource
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayer
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import com.yahoo.mobile.client.android.monocle.video.MNCPlayerView

/**
 * The video component on ExoPlayer: its players, player views and progressive media sources.
 */
class MNCDefaultVideoComponent : IMNCVideoComponent {

    override fun getPlayerFactory(): IMNCPlayer.Factory = object : IMNCPlayer.Factory {
        // Nothing is shared between players: each call builds its own SimpleExoPlayer.
        override fun createPlayer(context: Context): IMNCPlayer = MNCDefaultPlayer(SimpleExoPlayer.Builder(context).build())
    }

    override fun getPlayerViewFactory(): MNCPlayerView.Factory = object : MNCPlayerView.Factory {
        // Only the container's context is used, and this method does not add the view to the
        // container.
        override fun inflate(container: ViewGroup): MNCPlayerView = MNCDefaultPlayerView(container.context)
    }

    override fun getMediaSourceFactory(): IMNCMediaSource.Factory = object : IMNCMediaSource.Factory {
        override fun create(context: Context, url: String, userAgent: String, allowCrossProtocolRedirects: Boolean): IMNCMediaSource {
            // The user agent and the cross-protocol redirect setting (for example, http to https)
            // apply to every HTTP request of this source.
            val httpFactory = DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
            // DefaultDataSourceFactory wraps the HTTP factory, so file, asset and content URIs are
            // read locally and other schemes go over HTTP.
            val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context, httpFactory))
                .createMediaSource(MediaItem.fromUri(url))
            return MNCDefaultMediaSource(mediaSource)
        }
    }
}

/**
 * An ExoPlayer media source, as MNCDefaultPlayer plays it.
 */
class MNCDefaultMediaSource(val exoMediaSource: MediaSource) : IMNCMediaSource
