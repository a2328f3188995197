/*
 * Picks a current account when none is set, and can show the auto sign-in dialog.
 * autoSetCurrentAccountIfIsEmpty acts only when the auto-pick resource flag is on and the current
 * account is empty. Among the active accounts, it stores the one with the latest active timestamp
 * and sets the SSO autoSignInRequired flag from hasAccountChanged. showAutoSignInMessage goes on
 * only when there is a current activity that is not an AppLockActivity and the app observer
 * reports that it is resumed. showMessage then shows the dialog for the remotely configured time.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity

/**
 * Refer to [AutoSignInDialogFragment]
 *
 */
object AutoSignInManager {
    @JvmStatic
    private fun isAutoPickEnabled(context: Context) : Boolean {
        return context.resources.getBoolean(R.bool.enable_auto_pick_current_account)
    }

    @JvmStatic
    fun autoSetCurrentAccountIfIsEmpty(context: Context, isShowSignInMessage: Boolean) {
        val currentAccount = CurrentAccount.get(context)
        if (!isAutoPickEnabled(context) || !TextUtils.isEmpty(currentAccount)) {
            return
        }

        val authManager = AuthManager.getInstance(context) as AuthManager
        // Negating the timestamp sorts newest first: timestamps 200 and 100 give keys -200 and
        // -100, so the account at 200 wins. Equal timestamps fall back to ascending display name.
        // If no account is active, nothing is set and no event is logged.
        authManager.getAllAccounts().filter(IAccount::isActive).sortedWith(
                (compareBy({ -(it as Account).getLatestActiveTimestamp() }, IAccount::getDisplayName)))
                .firstOrNull()?.let { account ->
                    CurrentAccount.set(context, account.userName)
                    EventLogger.getInstance().logEvent("phnx_auto_sign_in_current_account_set", null)
                    // The flag is true only when hasAccountChanged reports a change for this
                    // context.
                    authManager.appLifecycleObserver.ssoManager.autoSignInRequired.set(authManager.appLifecycleObserver.ssoManager.hasAccountChanged(context))
                    if (isShowSignInMessage) {
                        showAutoSignInMessage(context, account)
                    }
                }
    }

    /**
     * Check if sign in notification shall be shown.
     * If so, show the notification.
     */
    @JvmStatic
    fun showAutoSignInMessage(context: Context, account: IAccount) {
        val appLifecycleObserver = (AuthManager.getInstance(context) as AuthManager).appLifecycleObserver
        val lifeCycleHandler = (AuthManager.getInstance(context) as AuthManager).activityLifecycleHandler
        val activity = lifeCycleHandler.currentActivity ?: return
        if (activity is AppLockActivity) {
            return
        }

        // If the app is not resumed, the message is skipped and not retried here.
        if (appLifecycleObserver.isResumed) {
            showMessage(activity, account)
        }
    }

    /**
     * Show the sign in notification i.e. the AutoSignInDialogFragment
     */
    @JvmStatic
    fun showMessage(currentTopActivity: Activity, account: IAccount) {
        val autoSignInDialogFragment = AutoSignInDialogFragment()
        val bundle = Bundle()
        bundle.putString(AutoSignInDialogFragment.DISPLAY_USERNAME_KEY, account.userName)
        bundle.putString(AutoSignInDialogFragment.DISPLAY_IMAGE_URI_KEY, account.imageUri)
        autoSignInDialogFragment.arguments = bundle
        try {
            // An activity that is not a FragmentActivity throws ClassCastException. That case is
            // logged, and the dialog is not shown.
            val fragmentActivity = currentTopActivity as FragmentActivity
            val fragmentManager = fragmentActivity.supportFragmentManager
            val remoteConfigManager = PhoenixRemoteConfigManager.getInstance(currentTopActivity)
            // The configured display time becomes the delay after which the dialog dismisses
            // itself.
            val displayTimeInMillis = remoteConfigManager.autoSignInDialogDisplayTimeMillis
            autoSignInDialogFragment.show(fragmentManager, "AutoSignInDialogFragment", displayTimeInMillis)
        } catch (error : ClassCastException) {
            EventLogger.getInstance().logEvent("phnx_auto_sign_in_class_cast_error", null)
            return
        }
    }
}
