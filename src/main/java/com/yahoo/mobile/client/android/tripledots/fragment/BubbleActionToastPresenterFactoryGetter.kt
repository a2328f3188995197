/*
 * Resolves the toast presenter factory lazily as a no-argument function, reading it from the
 * listener's channel fragment at each call rather than once at construction.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory

/**
 * Supplies the fragment's [TDSToastPresenterFactory] for a bubble event action.
 */
internal class BubbleActionToastPresenterFactoryGetter(
    private val listener: AdapterEventListener,
    private val linkedChannelId: String,
    private val linkedMsgId: String,
    private val extraDataSource: MessageExtraDataSource
) : Function0<TDSToastPresenterFactory> {

    /**
     * The non-null return type lets callers use the factory without a null check.
     */
    override fun invoke(): TDSToastPresenterFactory {
        return listener.channelFragment.toastPresenterFactory
    }
}
