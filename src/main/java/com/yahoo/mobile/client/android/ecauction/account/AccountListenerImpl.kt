/*
 * Turns results of account activities into updates of the current account and of
 * AccountRepository. onActivityResult branches on request code and then on result code: a
 * successful login stores the returned username as the current account, and an account-management
 * change may clear it. Several paths end by asking the repository to refresh its active account
 * info. isAccountResult lists the request codes a caller should route here.
 */
package com.yahoo.mobile.client.android.ecauction.account

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.IAuthManager
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.share.logging.Log

class AccountListenerImpl(
        private val context: Context,
        private val accountRepository: AccountRepository
) : AccountListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 1 and 9000 share one branch and 2 and 4321 share another. Any other code,
        // including 3, takes the else branch.
        when(requestCode) {
            // auth result
            1, 9000 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // If the intent or its username extra is null, the current account is left
                        // as it was and nothing is refreshed; an error track carrying the request
                        // code is sent instead.
                        data?.getStringExtra("username")
                            ?.let { username ->
                                CurrentAccount.set(context, username)
                                accountRepository.refreshActiveAccountInfo()
                            } ?: ErrorHandleUtils.sendSplunkTrack("loggedInWithoutUserName","requestCode:$requestCode", "AccountListenerImpl", null)
                    }
                    9001 -> {
                        FlurryTracker.logTelemetryEvent("loginFailed", mutableMapOf(), true)
                    }
                    Activity.RESULT_CANCELED -> {
                        Log.v(TAG, "Auth: Login cancelled")
                        accountRepository.onCancelled()
                    }
                    9004 -> Log.v(TAG, "Auth: Account Logged Out")
                }

                // This runs after every result code, matched or not, so the login-shown flag is
                // reset whenever a result for code 1 or 9000 arrives.
                accountRepository.setLoginShowed(false)
            }

            // Account Management result
            2, 4321 ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        Log.v(TAG, "Manage Account: Result OK")
                        data?.let {
                            // A missing account_change_result extra reads as 0, so nothing is
                            // changed or refreshed unless the value is exactly 1.
                            if (it.getIntExtra("account_change_result", 0) == 1) {
                                val removedAccounts = it.getStringArrayListExtra("removed_accounts_list")
                                removedAccounts?.let {
                                    Log.v(TAG, "removedAccounts: ${removedAccounts.joinToString()}")
                                }
                                // the current active account has been removed
                                if (removedAccounts?.contains(CurrentAccount.get(context)) == true) {
                                    Log.v(TAG, "the current account ${CurrentAccount.get(context)} has been removed")
                                    CurrentAccount.set(context, null)
                                }

                                val addedAccounts = it.getStringArrayListExtra("added_accounts_list")
                                addedAccounts?.let {
                                    Log.v(TAG, "addedAccounts: ${addedAccounts.joinToString()}")
                                }

                                val authManager: IAuthManager = AuthManager.getInstance(context)
                                // This check runs after the removal step, so the current account
                                // is also cleared when the auth manager has no accounts left.
                                if (authManager.allAccounts.isEmpty()) {
                                    CurrentAccount.set(context, null)
                                }
                                accountRepository.refreshActiveAccountInfo()
                            }
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        Log.v(TAG, "Manage Account: Canceled")
                        accountRepository.refreshActiveAccountInfo()
                    }
                }
            else -> {
                // A null result intent is ignored here.
                data?.let {
                    accountRepository.refreshActiveAccountInfo()
                }
            }
        }
    }

    /**
     * Code 3 is accepted here but reaches only the else branch of onActivityResult.
     */
    override fun isAccountResult(requestCode: Int) =
        requestCode == 1 ||
        requestCode == 2 ||
        requestCode == 3 ||
        requestCode == 4321 ||
        requestCode == 9000

    companion object {
        private const val TAG = "AccountListenerImpl"
    }

}
