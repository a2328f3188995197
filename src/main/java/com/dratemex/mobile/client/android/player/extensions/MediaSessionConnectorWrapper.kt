/*
 * Wraps a MediaSessionConnector bound to the given media session and exposes only its preparer,
 * player and queue navigator setters. On construction it installs an internal queue navigator that
 * builds every window's description from the single MediaItem passed in. Callers can replace that
 * navigator later through setTimelineQueueNavigator.
 */
package com.dratemex.mobile.client.android.player.extensions

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.yahoo.android.exoplayer2.Player
import com.yahoo.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.yahoo.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

//wrapper exposing a defined subset of MediaSessionConnector functions
class MediaSessionConnectorWrapper(
    mediaItemStar: MediaItem<*,*,*,*,*,*>,
    mediaSession: MediaSessionCompat) {
    private val queueNavigator: InternalQueueNavigator = InternalQueueNavigator(mediaSession,mediaItemStar)
    private val connector = MediaSessionConnector(mediaSession)

    /**
     * Runs after both property initializers, so connector already exists when the internal
     * navigator is installed.
     */
    init {
        setTimelineQueueNavigator(queueNavigator)
    }

    val mediaSession: MediaSessionCompat?
        get() = connector.mediaSession

    fun setPlaybackPreparer(playbackPreparer: MediaSessionConnector.PlaybackPreparer?) {
        connector.setPlaybackPreparer(playbackPreparer)
    }
    
    fun setPlayer(player: Player?) {
        connector.setPlayer(player)
    }
    
    fun setTimelineQueueNavigator(queueNavigator: TimelineQueueNavigator?) {
        connector.setQueueNavigator(queueNavigator)
    }

    private inner class InternalQueueNavigator constructor(mediaSessionCompat: MediaSessionCompat,
                                                           private val mediaItem: MediaItem<*, *, *, *, *, *>):TimelineQueueNavigator(mediaSessionCompat) {
        /**
         * Ignores player and windowIndex, so every window gets the same id, title and description,
         * with an empty extras bundle. Title and description are null when metaData is null.
         */
        override fun getMediaDescription(player: Player?, windowIndex: Int): MediaDescriptionCompat {
            val bundle = Bundle()
            return MediaDescriptionCompat.Builder()
                    .setMediaId(mediaItem.id)
                    .setTitle(mediaItem.metaData?.title)
                    .setDescription(mediaItem.metaData?.description)
                    .setExtras(bundle)
                    .build()
        }
    }
}
