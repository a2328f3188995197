/*
 * Passes the avatar and nickname confirmed in the random profile picker straight to the view
 * model's updateRandomProfile.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

internal class RandomProfilePickerListener(
    private val fragment: ChannelFragment
) : RandomProfilePickerDialogFragment.EventListener {

    override fun onRandomProfilePickerConfirmClicked(avatar: String, nickname: String) {
        fragment.viewModel.updateRandomProfile(avatar, nickname)
    }
}
