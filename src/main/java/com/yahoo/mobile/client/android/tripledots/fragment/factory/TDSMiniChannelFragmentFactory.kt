/*
 * Builds a MiniChannelFragment from a TDSMiniChannelConfig in a coroutine and hands it to a
 * callback. create launches on the main dispatcher in the factory's scope and calls
 * createMiniChannelFragment. That method puts the channel id and UI spec into the arguments
 * bundle, and attaches the delegate and a MessageExtraDataSource built from the config's campaign,
 * order and user sources. The fragment, or any error thrown along the way, goes to the listener,
 * and the launched job is returned wrapped as a TDSCancellableRequest.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.config.TDSMiniChannelConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.MiniChannelFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The default scope adds Constants.defaultExceptionHandler to MainScope, so callers that pass no
 * scope share that handler.
 */
class TDSMiniChannelFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    /**
     * Channel id and spec travel in the arguments bundle, while the delegate and data source are
     * set only as properties on this instance.
     */
    private fun createMiniChannelFragment(config: TDSMiniChannelConfig): MiniChannelFragment {
        val bundle = MiniChannelFragment.FragmentArgs().apply {
            channelId = config.channelId
            spec = config.uiSpec
        }.bundle
        val messageExtraDataSource = MessageExtraDataSource(
            config.campaignDataSource,
            config.orderDataSource,
            config.userDataSource
        )
        val fragment = MiniChannelFragment()
        fragment.arguments = bundle
        fragment.delegate = config.delegate
        fragment.messageExtraDataSource = messageExtraDataSource
        return fragment
    }

    fun create(
        config: TDSMiniChannelConfig,
        listener: TDSCallback<Fragment>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch(Dispatchers.Main) {
            // A failure thrown by the success callback is reported to the listener as well
            runCatching {
                val fragment = createMiniChannelFragment(config)
                listener.onSuccess(fragment)
            }.onFailure {
                listener.onFailure(it)
            }
        }
        // Returns as soon as the job is launched; the listener is called later from the coroutine.
        return TDSCoroutineCancellableRequest(job)
    }
}
