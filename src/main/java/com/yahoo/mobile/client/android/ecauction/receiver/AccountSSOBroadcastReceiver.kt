/*
 * Listens for account sign-on migration broadcasts. A start action is only logged. A finish action
 * is logged and then reported to the injected account repository so it can react.
 */
package com.yahoo.mobile.client.android.ecauction.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.yahoo.mobile.client.android.ecauction.account.AccountRepository
import com.yahoo.mobile.client.share.logging.Log

class AccountSSOBroadcastReceiver(private val accountRepository: AccountRepository) : BroadcastReceiver() {

    companion object {
        private const val TAG = "AccountSSOBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The when has no else branch, so a null action or any other action is ignored silently.
        when(intent.action) {
            "com.quatador.mobile.phoenix.accounts.sso.started" -> {
                Log.d(TAG, "Account Migration started - Intent action[${intent.action}]")
            }
            "com.quatador.mobile.phoenix.accounts.sso.finished" -> {
                Log.d(TAG, "Account Migration finished - Intent action[${intent.action}]")
                accountRepository.accountSSOFinished()
            }
        }
    }
}
