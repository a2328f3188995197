/*
 * Turns on JavaScript for a WebView and registers a new TapPayJSInterface on it under the name
 * "tappay", which page script then reaches as a global object. Calling it again on the same
 * WebView replaces the earlier object.
 */
package com.yahoo.mobile.client.android.ecshopping.tappay

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView

object TapPayUtils {
    private const val INTERFACE_NAME = "tappay"

    @JvmStatic
    @SuppressLint("SetJavaScriptEnabled")
    fun addTapPayInterface(
        activity: Activity,
        webView: WebView
    ) {
        webView.settings?.javaScriptEnabled = true
        webView.addJavascriptInterface(
            TapPayJSInterface(activity, webView),
            INTERFACE_NAME
        )
    }
}
