/*
 * Builds an AccountSSOBroadcastReceiver around the repository and registers it on the given
 * activity for the SSO started and finished actions. The receiver is kept in a field so that
 * unregisterAccountSSOReceiver can remove it from the same activity.
 */
package com.yahoo.mobile.client.android.ecauction.account

import android.content.IntentFilter

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.receiver.AccountSSOBroadcastReceiver

class AccountSSOControllerImpl(
    private val accountRepository: AccountRepository
) : AccountSSOController {

    private var accountSSOBroadcastReceiver: AccountSSOBroadcastReceiver? = null

    override fun registerAccountSSOReceiver(activity: FragmentActivity) {
        val intentFilter = IntentFilter().apply {
            addAction("com.quatador.mobile.phoenix.accounts.sso.started")
            addAction("com.quatador.mobile.phoenix.accounts.sso.finished")
        }
        AccountSSOBroadcastReceiver(accountRepository).also {
            accountSSOBroadcastReceiver = it
            activity.registerReceiver(it, intentFilter)
        }
    }

    override fun unregisterAccountSSOReceiver(activity: FragmentActivity) {
        // This does nothing when no receiver is held. Clearing the field makes a second call, or a
        // call made before registering, a no-op.
        accountSSOBroadcastReceiver?.let { accountSSOBroadcastReceiver ->
            activity.unregisterReceiver(accountSSOBroadcastReceiver)
            this.accountSSOBroadcastReceiver = null
        }
    }
}
