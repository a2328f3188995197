/*
 * When invoked as a plain function, shows the confirmGotBlocked dialog from a coroutine in the
 * view model's scope, using the fragment's themed context and child fragment manager.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import kotlinx.coroutines.launch

internal class PeerBlockedOccurredHandler(
    private val fragment: ChannelFragment
) : (() -> Unit) {

    override fun invoke() {
        fragment.viewModel.viewModelScope.launch {
            fragment.dialogFactory.confirmGotBlocked(
                fragment.requireThemedContext(),
                fragment.childFragmentManager
            )
        }
    }
}
