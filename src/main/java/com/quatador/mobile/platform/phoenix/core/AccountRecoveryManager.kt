package com.quatador.mobile.platform.phoenix.core

import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.quatador.mobile.analytics.OathAnalytics

object AccountRecoveryManager {

    @JvmStatic
    var isAuthenticator = false

    @JvmStatic
    var isAuthenticatorUninstalled = false

    /**
     * Checks if the Authenticator is same as the one Phoenix knows.
     *
     * @param context            Current context.
     * @param accountDescription Description of the AM.
     */
    private fun updateAuthenticatorState(context: Context, accountDescription: AuthenticatorDescription) {
        // This is the authenticator package recorded on an earlier check. It is empty on the first
        // run or after the preferences are cleared.
        val authenticatorPackageName = Utils.SharedPreferenceUtils.getString(context, "phx_authenticator")

        if (accountDescription.packageName == authenticatorPackageName) {
            EventLogger.getInstance().logEvent("phnx_authenticator_unchanged", null)
            OathAnalytics.logTelemetryEvent("phnx_authenticator_unchanged", null, true)
            isAuthenticatorUninstalled = false
        } else {
            // Track for the 1st time or if uninstalled fresh Phoenix
            if (TextUtils.isEmpty(authenticatorPackageName)) {
                EventLogger.getInstance().logEvent("phnx_authenticator_set", null)
                OathAnalytics.logTelemetryEvent("phnx_authenticator_set", null, true)
                isAuthenticatorUninstalled = false
            } else {
                EventLogger.getInstance().logErrorEvent("phnx_authenticator_uninstalled", "Authenticator uninstalled")
                OathAnalytics.logTelemetryEvent("phnx_authenticator_uninstalled", null, true)
                isAuthenticatorUninstalled = true
            }
            // This is written only when the package differs, so an unchanged authenticator causes
            // no preference write.
            Utils.SharedPreferenceUtils.putString(context, "phx_authenticator", accountDescription.packageName)
        }
    }

    /**
     * Checks which Account Manager is used by the app. If it is the PhoenixAuthenticator or not.
     *
     * @param context Current context.
     */
    @JvmStatic
    fun checkAuthenticator(context: Context) {
        // The flags are set on a background thread, so they may not be updated yet when this
        // returns.
        CheckAuthenticatorAsyncTask().execute(context)
    }

    /**
     * Returns true only when caching is enabled, the last check saw a different authenticator
     * package, and no accounts remain. Until checkAuthenticator finishes,
     * isAuthenticatorUninstalled stays false and this returns false.
     */
    @JvmStatic
    fun shouldTriggerRecoveryFlow(context: Context): Boolean {
        // Disabled through config
        if (!context.resources.getBoolean(R.bool.store_account_in_cache)) return false
        // Only when the authenticator was uninstalled
        if (!isAuthenticatorUninstalled) return false

        // no accounts are left
        val authManager = AuthManager.getInstance(context)
        val accounts = authManager.allAccounts
        return accounts.isEmpty()
    }

    private class CheckAuthenticatorAsyncTask : AsyncTask<Any, Void, Void>() {
        override fun doInBackground(vararg objects: Any): Void? {
            val context = objects[0] as Context
            val am = AccountManager.get(context)
            val authenticatorTypes = am.authenticatorTypes
            // Only the first authenticator for this app's account type is used. If none matches,
            // both flags keep their previous values.
            for (type in authenticatorTypes) {
                if (type.type == context.getString(R.string.account_type)) {
                    // This is true when this app itself hosts the authenticator.
                    isAuthenticator = type.packageName == context.packageName
                    updateAuthenticatorState(context, type)
                    break
                }
            }
            return null
        }
    }
}
