package com.yahoo.mobile.client.android.libs.ecmix.chat

import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory

abstract class ECSuperChannelTabConfigFactory : TDSChannelTabConfigFactory {

    private var dialogFragment: DialogFragment? = null
    private val pendingNotifyDelegates: MutableList<ECSuperChannelDelegate> = mutableListOf()

    private fun notifyOnDialogCreated(dialogFragment: DialogFragment) {
        pendingNotifyDelegates.forEach { delegate ->
            delegate.onDialogCreated(dialogFragment)
        }
        // Each queued delegate is notified only once. Another setDialogFragment call does not
        // reach delegates that were already notified.
        pendingNotifyDelegates.clear()
    }

    override fun create(channelId: String): TDSChannelTabConfig {
        val delegate = onCreateChannelDelegate()
        val dialogFragment = dialogFragment
        // Delegates created before setDialogFragment are queued and notified when it is set. Later
        // ones are notified at once with the current dialog.
        if (dialogFragment != null) delegate.onDialogCreated(dialogFragment) else {
            pendingNotifyDelegates.add(delegate)
        }
        return onCreateTabConfig(channelId, delegate)
    }

    fun setDialogFragment(dialogFragment: DialogFragment) {
        this.dialogFragment = dialogFragment
        notifyOnDialogCreated(dialogFragment)
    }

    abstract fun onCreateChannelDelegate(): ECSuperChannelDelegate

    abstract fun onCreateTabConfig(channelId: String, channelDelegate: ECSuperChannelDelegate): TDSChannelTabConfig
}
