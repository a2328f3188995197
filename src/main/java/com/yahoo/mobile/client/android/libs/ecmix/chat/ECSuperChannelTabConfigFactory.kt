package com.yahoo.mobile.client.android.libs.ecmix.chat

import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory

abstract class ECSuperChannelTabConfigFactory : TDSChannelTabConfigFactory {

    private var dialogFragment: DialogFragment? = null
    private val pendingNotifyDelegates: MutableList<ECSuperChannelDelegate> = mutableListOf()
    private var dialogDelegate: ECSuperChannelDelegate? = null

    private fun notifyOnDialogCreated(dialogFragment: DialogFragment) {
        pendingNotifyDelegates.forEach { delegate ->
            delegate.onDialogCreated(dialogFragment)
        }
        // Each queued delegate is notified only once. Another setDialogFragment call does not
        // reach delegates that were already notified.
        pendingNotifyDelegates.clear()
    }

    override fun create(channelId: String): TDSChannelTabConfig {
        // Delegates created before setDialogFragment are queued and notified when it is set. Later
        // tabs (a carousel's, loaded once the dialog shows) share the delegate registered then.
        val delegate = dialogDelegate ?: onCreateChannelDelegate().also(pendingNotifyDelegates::add)
        return onCreateTabConfig(channelId, delegate)
    }

    fun setDialogFragment(dialogFragment: DialogFragment) {
        this.dialogFragment = dialogFragment
        // The dialog can register for activity results only until it is created, so the delegate
        // for later tabs is made (or the queued one kept) now.
        dialogDelegate = pendingNotifyDelegates.lastOrNull() ?: onCreateChannelDelegate().also(pendingNotifyDelegates::add)
        notifyOnDialogCreated(dialogFragment)
    }

    abstract fun onCreateChannelDelegate(): ECSuperChannelDelegate

    abstract fun onCreateTabConfig(channelId: String, channelDelegate: ECSuperChannelDelegate): TDSChannelTabConfig
}
