/*
 * Holds the default behaviour behind every OnWebViewEventListener method. Each void method does
 * nothing and each boolean method returns false. All arguments are ignored, including the listener
 * passed in.
 */
package com.yahoo.mobile.client.android.ecshopping.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class OnWebViewEventListenerDefaults {

    public static void onScaleChanged(OnWebViewEventListener listener, WebView view, float oldScale, float newScale) {
        return;
    }
    public static void onProgressChanged(OnWebViewEventListener listener, WebView webView, int newProgress) {
        return;
    }
    /**
     * False makes ECWebView perform the back navigation itself.
     */
    public static boolean onGoBack(OnWebViewEventListener listener) {
        return false;
    }
    public static void openFileChooser(OnWebViewEventListener listener, ValueCallback<Uri> uploadMsg, String anyType, String capture) {
        return;
    }
    /**
     * False means the chooser request is not handled, so the callback is not used.
     */
    public static boolean onShowFileChooser(OnWebViewEventListener listener, WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }
    public static void onReceivedTitle(OnWebViewEventListener listener, String title) {
        return;
    }
    public static void onPageFinished(OnWebViewEventListener listener, WebView view, String url) {
        return;
    }
    public static void onPageStarted(OnWebViewEventListener listener, WebView view, String url) {
        return;
    }
    public static void onReload(OnWebViewEventListener listener) {return;}
    /**
     * False lets ECWebView's WebView load the URL normally.
     */
    public static boolean shouldOverrideUrlLoading(OnWebViewEventListener listener, WebView view, String url) {
        return false;
    }

    public static void onLogEvent(OnWebViewEventListener listener, String pageView, String test, String location) {
        return;
    }
    public static void onLoadResource(OnWebViewEventListener listener, WebView view, String url) {
        return;
    }
}
