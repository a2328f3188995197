package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

/**
 * Shows the "notify winner" dialog of a bubble event action, or reports the failure.
 */
internal class BubbleEventActionCallback(
    private val listener: AdapterEventListener
) : TDSCallback<DialogFragment> {

    /**
     * Failures go to the fragment's own error handling.
     */
    override fun onFailure(throwable: Throwable) {
        listener.channelFragment.onErrorOccurred(throwable)
    }

    override fun onSuccess(response: DialogFragment) {
        // Shown as a child of the fragment under the tag "NOTIFY_WINNER", so the fragment manager
        // can find it by that tag.
        response.show(listener.channelFragment.childFragmentManager, "NOTIFY_WINNER")
    }
}
