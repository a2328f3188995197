/*
 * Builds a ChannelListFragment inside a coroutine and reports the result through a TDSCallback.
 * `create` launches the work in the factory's scope and at once returns a cancellable handle
 * wrapping the job. `createChannelListFragment` converts the config into a parcelable bundle
 * argument and sets the other dependencies directly on the fragment.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * By default the work runs in a MainScope with the shared default exception handler added, so the
 * listener is called on the main dispatcher.
 */
class TDSChannelListFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler,
) {

    private fun createChannelListFragment(
        channelListDelegate: TDSChannelListDelegate,
        config: TDSChannelListFragmentConfig,
        userDataSource: TDSUserDataSource?,
    ): ChannelListFragment {

        // The converted config is the only entry in the argument bundle. The carousel config and
        // factories are taken from the same config but set as properties instead.
        val bundle = Bundle().apply {
            putParcelable(
                "arg_custom_config",
                ChannelListFragmentConfig.create(config)
            )
        }

        return ChannelListFragment().apply {
            arguments = bundle
            this.channelListDelegate = channelListDelegate
            this.userDataSource = userDataSource
            this.carouselConfig = config.carouselConfig
            this.errorHandlerFactory = config.errorHandlerFactory
            this.toastPresenterFactory = config.toastPresenterFactory
        }
    }

    /**
     * Creates a new [ChannelListFragment] instance and returns a [TDSCancellableRequest] to the caller.
     *
     * @param channelListDelegate The [TDSChannelListDelegate] instance
     * @param config The [TDSChannelListFragmentConfig] instance
     * @param listener The [TDSCallback] listener
     * @param userDataSource The optional [TDSUserDataSource] instance
     *
     * @return A [TDSCancellableRequest] instance
     */
    fun create(
        channelListDelegate: TDSChannelListDelegate,
        config: TDSChannelListFragmentConfig,
        listener: TDSCallback<Fragment>,
        userDataSource: TDSUserDataSource? = null,
    ): TDSCancellableRequest {
        // If the returned request is cancelled before this coroutine starts, the body never runs
        // and neither onSuccess nor onFailure is called.
        val job = coroutineScope.launch {
            try {
                val fragment = createChannelListFragment(
                    channelListDelegate = channelListDelegate,
                    config = config,
                    userDataSource = userDataSource,
                )

                // onSuccess is inside the try, so an exception thrown by the listener itself is
                // also delivered to onFailure.
                listener.onSuccess(fragment)
            } catch (throwable: Throwable) {
                // Catching Throwable routes construction failures to the listener instead of the
                // scope's exception handler.
                listener.onFailure(throwable)
            }
        }

        // Returned before the fragment is built. The fragment arrives only through the listener.
        return TDSCoroutineCancellableRequest(job)
    }
}
