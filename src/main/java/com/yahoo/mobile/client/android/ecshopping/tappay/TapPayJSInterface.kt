/*
 * Exposes methods that script in a WebView page can call: one opens an app store listing, and two
 * pass payment URLs on to LinePayUtils. The Activity and WebView are held only weakly, so the
 * interface does not keep them from being collected, and a call that arrives after either is gone
 * simply returns.
 */
package com.yahoo.mobile.client.android.ecshopping.tappay

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher
import java.lang.ref.WeakReference

internal class TapPayJSInterface(
    activity: Activity,
    webView: WebView
) {
    private val activityRef = WeakReference(activity)
    private val webViewRef = WeakReference(webView)

    @JavascriptInterface
    fun installLinePay() {
        val activity: Activity = activityRef.get() ?: return
        AppLauncher.launchAppStore(activity, "jp.naver.line.android")
    }

    @JavascriptInterface
    fun paymentUrlForLinePay(paymentUrl: String) {
        LinePayUtils.paymentUrlForLinePay(paymentUrl)
    }

    /**
     * Page script calls this on the WebView's bridge thread, not the main thread. It does nothing
     * once the WebView has been collected.
     */
    @JavascriptInterface
    fun nativeLinePay(linePayReturnUrl: String) {
        val webView: WebView = webViewRef.get() ?: return
        LinePayUtils.nativeLinePay(webView, linePayReturnUrl)
    }
}
