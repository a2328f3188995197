/*
 * Runs after a page of messages loads. It raises the read-count loading flag, then launches a
 * coroutine in the view model's scope that fetches read-count info for just the new bubbles.
 * Errors are logged, then passed to the error callback and to telemetry on the main thread.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OnLoadMoreCompletedHandler(
    private val viewModel: ChannelViewModel
) : (LoadMoreDirection, List<MessageBubble>) -> Unit {
    override fun invoke(direction: LoadMoreDirection, newMessages: List<MessageBubble>) {
        viewModel._messageReadCountLoading.value = true
        viewModel.viewModelScope.launch {
            try {
                viewModel.fetchMessageReadCountInfoIfNeeded(newMessages)
            } catch (error: Throwable) {
                TDSLog.e("ChannelViewModel", "[onLoadMoreCompleted]${error.getStackTraceString()}")
                withContext(Dispatchers.Main) {
                    viewModel.onErrorOccurred?.invoke(error)
                    viewModel.telemetryTracker.logEvent(error)
                }
            } finally {
                // This sits in finally, so the flag drops after both success and error.
                viewModel._messageReadCountLoading.value = false
            }
        }
    }
}
