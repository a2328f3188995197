/*
 * Builds a ChannelViewModel from arguments held for the factory's lifetime, so a ViewModelProvider
 * can create it with channel-specific inputs. The attached message content is read from the spec
 * rather than passed on its own.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelViewModelFactory(

    private val channelId: String,

    private val messageExtraDataSource: MessageExtraDataSource?,

    private val delegate: TDSChannelDelegate? = null,

    private val spec: TDSChannelTabUiSpec,

    private val tracker: ChannelTracker,

    private val telemetryTracker: TelemetryTracker,

    ) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that ChannelViewModel can be assigned to is accepted, so asking for
        // a supertype still yields a ChannelViewModel; every other class falls through to the
        // exception.
        if (modelClass.isAssignableFrom(ChannelViewModel::class.java)) {
            return ChannelViewModel(
                channelId = channelId,
                attachedMessageContent = spec.attachedMessageContent,
                extraDataSource = messageExtraDataSource,
                channelDelegate = delegate,
                spec = spec,
                tracker = tracker,
                telemetryTracker = telemetryTracker
            ) as T
        }
        throw IllegalStateException("Unsupported view model class: $modelClass")
    }

}
