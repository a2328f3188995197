package com.yahoo.mobile.client.android.ecshopping.account

/**
 * The account events that LocalAccountBroadcastReceiver hands on from the account broadcasts. Each runs the same
 * updates and listener calls as ECAccountUtils runs for its own sign-in, sign-out and cookie refresh results.
 */
object AccountSession {

    @JvmStatic
    fun onSignedIn() {
        ECAccountUtils.doOnSignIn()
        ECAccountUtils.notifySignInSuccess()
    }

    @JvmStatic
    fun onSignedOut() {
        ECAccountUtils.doOnSignOut()
        ECAccountUtils.notifySignOut()
    }

    @JvmStatic
    fun onCookiesRefreshed() {
        ECAccountUtils.doOnCookiesRefresh()
        ECAccountUtils.notifyCookiesRefreshSuccess()
    }
}
