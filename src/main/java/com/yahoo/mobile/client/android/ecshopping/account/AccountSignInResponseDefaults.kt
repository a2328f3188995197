package com.yahoo.mobile.client.android.ecshopping.account

import androidx.annotation.UiThread

/**
 * Provides default empty implementation for [ECAccountUtils.OnAccountSignInResponse] events.
 */
object AccountSignInResponseDefaults {

    @JvmStatic
    @UiThread
    fun onSignInFailure(resp: ECAccountUtils.OnAccountSignInResponse, errorCode: Int) {
    }
}
