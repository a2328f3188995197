/*
 * Login-status callbacks with empty defaults, so implementers override only the ones they need.
 */
package com.yahoo.mobile.client.android.ecauction.account

interface AccountStatusListener {

    fun onLoggedIn() {}

    fun onLoggedOut() {}

    fun onCancelled() {}
}
