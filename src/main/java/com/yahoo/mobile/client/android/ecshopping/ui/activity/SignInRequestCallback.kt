/*
 * Runs the given action only when sign-in succeeds; a failure and its error code are ignored.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils

class SignInRequestCallback(private val onSuccess: () -> Unit) : ECAccountUtils.OnAccountSignInResponse {
    override fun onSignInSuccess() {
        onSuccess()
    }

    override fun onSignInFailure(errorCode: Int) {}
}
