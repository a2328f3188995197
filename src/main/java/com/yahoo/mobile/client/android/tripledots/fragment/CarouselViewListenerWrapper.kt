/*
 * Forwards each carousel view callback to the listener of a TDSChatroomCarouselConfig. When data
 * loads, it also reports the channels to a LoadingStatus under LoadingCondition.Carousel. Both
 * targets are held weakly. Once either one has been collected, the calls meant for it are silently
 * skipped, and the wrapper itself does not keep them alive.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselViewListener
import java.lang.ref.WeakReference

/**
 * Combines the listener of a [TDSChatroomCarouselConfig] with a [LoadingStatus] to implement
 * the functionality of [TDSChatroomCarouselViewListener]. Using [WeakReference] is to prevent
 * memory leak.
 */
internal class CarouselViewListenerWrapper(
    carouselConfig: TDSChatroomCarouselConfig,
    loadingStatus: LoadingStatus
) : TDSChatroomCarouselViewListener {

    /**
     * Read through get() on every callback; the listener on the config may also be null, in which
     * case nothing is forwarded.
     */
    val carouselConfigRef = WeakReference<TDSChatroomCarouselConfig>(carouselConfig)
    val loadingStatusRef = WeakReference<LoadingStatus>(loadingStatus)

    override fun onChannelClicked(channel: TDSChannel, obj: Any?) {
        carouselConfigRef.get()?.listener?.onChannelClicked(channel, obj)
    }

    override fun onDataLoaded(channels: MutableList<TDSChannel>) {
        carouselConfigRef.get()?.listener?.onDataLoaded(channels)
        // Runs even when the config or its listener is gone, so the loading status still learns
        // the carousel has loaded.
        loadingStatusRef.get()?.loaded(
            LoadingCondition.Carousel,
            channels,
            false
        )
    }

    override fun onHeaderClicked(obj: Any?) {
        carouselConfigRef.get()?.listener?.onHeaderClicked(obj)
    }

    override fun onHeaderShown(view: View) {
        carouselConfigRef.get()?.listener?.onHeaderShown(view)
    }

    /**
     * The callback is passed along unchanged; if the config or its listener is gone, it is never
     * invoked.
     */
    override fun onRecommendationButtonClicked(
        channel: TDSRecommendedChannel,
        isSubscribed: Boolean,
        callback: TDSCallback<Boolean>
    ) {
        carouselConfigRef.get()?.listener?.onRecommendationButtonClicked(
            channel,
            isSubscribed,
            callback
        )
    }

    override fun onRecommendationClicked(
        channel: TDSRecommendedChannel,
        callback: TDSCallback<Boolean>
    ) {
        carouselConfigRef.get()?.listener?.onRecommendationClicked(
            channel,
            callback
        )
    }
}
