/*
 * Applies a new blocked state to the channel view model's UI state, setting both the header's
 * blacklist flag and the input panel status.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel

internal class BlockStateHeaderUpdater(
    private val viewModel: ChannelViewModel,
    private val isBlocked: Boolean,
    private val peerUserId: String
) : (Boolean) -> Unit {

    override fun invoke(blocked: Boolean) {
        // If headerConfig holds no value yet, the safe call skips copy and the header stays null.
        viewModel._headerConfig.value = viewModel.headerConfig
            .value
            ?.copy(
                isInBlacklist = blocked
            )

        // True sets the panel to BLOCKED; false returns it to INITIAL.
        viewModel._inputPanelStatus.value =
            if (blocked) KeyboardPanel.Status.BLOCKED else KeyboardPanel.Status.INITIAL
    }
}
