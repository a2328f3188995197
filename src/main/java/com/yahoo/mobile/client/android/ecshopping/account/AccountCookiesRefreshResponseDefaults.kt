package com.yahoo.mobile.client.android.ecshopping.account

import androidx.annotation.UiThread

/**
 * Provides default empty implementation for [ECAccountUtils.OnCookiesRefreshResponse] events.
 */
object AccountCookiesRefreshResponseDefaults {

    @JvmStatic
    @UiThread
    fun onCookiesRefreshError(resp: ECAccountUtils.OnCookiesRefreshResponse, errorCode: Int) {
    }
}
