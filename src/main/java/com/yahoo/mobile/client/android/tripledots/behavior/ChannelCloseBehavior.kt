/*
 * Closes a channel screen in response to the close button, a back press, dismissal from the app or
 * a timed delay. Every close path ends in closeImmediately, which hands the close to a
 * ChannelPagerFragment parent or otherwise to the navigation controller's fallback back handling.
 * The close button, back press and dismissal first try to leave the channel in the view model's
 * scope, and they close even if leaving fails.
 */
package com.yahoo.mobile.client.android.tripledots.behavior

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelPagerFragment
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ChannelCloseBehavior(
    private val fragment: ChannelFragment,
    private val viewModel: ChannelViewModel,
    private val inputPanelController: InputPanelController
) {

    /**
     * With no parent fragment at all, neither branch runs and nothing closes.
     */
    private fun closeImmediately() {
        val parent = fragment.parentFragment
        if (parent is ChannelPagerFragment) {
            parent.closeImmediately()
        } else if (parent != null) {
            fragment.findNavController().handleFallbackOnBackPressed()
        }
    }

    private fun closeWithRoutines() {
        // The leave call runs in the view model's scope, and runCatching swallows any failure so
        // closeImmediately still runs afterwards.
        viewModel.viewModelScope.launch {
            runCatching { viewModel.leaveChannelIfRequired() }
            closeImmediately()
        }
    }

    fun closeWithDelay(delayInMills: Long) {
        // The wait and the close are held back while the fragment is below STARTED.
        fragment.lifecycleScope.launchWhenStarted {
            runCatching { delay(delayInMills) }
            closeImmediately()
        }
    }

    fun onCloseButtonClicked() {
        closeWithRoutines()
    }

    fun onBackPressed(): Boolean {
        // Back press always returns true, so it is always treated as handled.
        val isStarted = fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (isStarted) {
            // Only while STARTED, a true result from setInitStatus consumes the back press and
            // keeps the channel open.
            if (inputPanelController.setInitStatus()) {
                return true
            }
        }
        closeWithRoutines()
        return true
    }

    fun onDismissFromApp() {
        closeWithRoutines()
    }
}
