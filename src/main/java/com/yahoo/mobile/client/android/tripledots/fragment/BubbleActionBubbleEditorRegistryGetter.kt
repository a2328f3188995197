/*
 * Resolves the bubble editor registry lazily as a no-argument function, reading it from the
 * listener's channel fragment at each call rather than once at construction.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry

/**
 * Supplies the fragment's [TDSBubbleEditorRegistry], if any, for a bubble event action.
 */
internal class BubbleActionBubbleEditorRegistryGetter(
    private val listener: AdapterEventListener,
    private val linkedChannelId: String,
    private val linkedMsgId: String,
    private val extraDataSource: MessageExtraDataSource
) : Function0<TDSBubbleEditorRegistry?> {

    /**
     * The result may be null, so callers must handle a fragment that has no registry.
     */
    override fun invoke(): TDSBubbleEditorRegistry? {
        return listener.channelFragment.bubbleEditorRegistry
    }
}
