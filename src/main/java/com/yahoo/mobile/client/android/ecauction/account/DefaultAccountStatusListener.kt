/*
 * Implements every AccountStatusListener callback shown here as empty, so subclasses of this open
 * class override only the events they need.
 */
package com.yahoo.mobile.client.android.ecauction.account

open class DefaultAccountStatusListener: AccountStatusListener {
    override fun onLoggedIn() {
        // ignore
    }

    override fun onLoggedOut() {
        // ignore
    }

    override fun onCancelled() {
        // ignore
    }
}
