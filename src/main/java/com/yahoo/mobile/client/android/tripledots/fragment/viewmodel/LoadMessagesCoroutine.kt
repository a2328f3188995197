/*
 * Loads one page of messages for the view model's current channel, as a suspend function object
 * the caller can run. The throttle check runs before the load. Any throwable from either step is
 * logged and then reported on the main thread, along with this same instance and the channel read
 * at the start.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadMessagesCoroutine(
    private val viewModel: ChannelViewModel,
    private val direction: LoadMoreDirection,
    private val token: PageToken,
    private val isRefresh: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Read once before the work starts, so the failure report names the channel this load was
        // started for.
        val channel = viewModel.channel.value
        runCatching {
            viewModel.repository.checkServiceThrottle(ServiceThrottleType.GetMessage)
            viewModel.messageDataSource.load(
                channel = channel,
                direction = direction,
                pageToken = token,
                isRefresh = isRefresh
            )
        }.onFailure { error ->
            TDSLog.e("ChannelViewModel", "[loadMessages]${error.getStackTraceString()}")
            withContext(Dispatchers.Main) {
                // Passing this instance lets the view model tell which load failed.
                viewModel.reportLoadMessagesFailure(this@LoadMessagesCoroutine, channel, error)
            }
        }
    }

}
