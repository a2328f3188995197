/*
 * Callbacks that ECWebView forwards from its WebViewClient, WebChromeClient, script bridge and
 * back-key handling. Every method is a default that delegates to the matching static method in
 * OnWebViewEventListenerDefaults, passing this. An implementation therefore overrides only the
 * events it needs.
 */
package com.yahoo.mobile.client.android.ecshopping.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OnWebViewEventListener {
    /**
     * Returning true stops ECWebView from loading the URL; the default false lets it load.
     */
    public default boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return OnWebViewEventListenerDefaults.shouldOverrideUrlLoading(this, webView, url);
    }
    public default void onPageStarted(WebView view, String url) {
        OnWebViewEventListenerDefaults.onPageStarted(this, view, url);
    }
    public default void onPageFinished(WebView view, String url) {
        OnWebViewEventListenerDefaults.onPageFinished(this, view, url);
    }
    public default void onReceivedTitle(String title) {
        OnWebViewEventListenerDefaults.onReceivedTitle(this, title);
    }
    public default boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return OnWebViewEventListenerDefaults.onShowFileChooser(this, webView, filePathCallback, fileChooserParams);
    }
    public default void openFileChooser(ValueCallback<Uri> uploadMsg, String anyType, String capture) {
        OnWebViewEventListenerDefaults.openFileChooser(this, uploadMsg, anyType, capture);
    }
    public default void onLoadResource(WebView view, String url) {
        OnWebViewEventListenerDefaults.onLoadResource(this, view, url);
    }
    public default void onScaleChanged(WebView view, float oldScale, float newScale) {
        OnWebViewEventListenerDefaults.onScaleChanged(this, view, oldScale, newScale);
    }
    public default void onProgressChanged(WebView view, int newProgress) {
        OnWebViewEventListenerDefaults.onProgressChanged(this, view, newProgress);
    }
    /**
     * Return true to handle back yourself; false makes ECWebView call goBack.
     */
    public default boolean onGoBack() {
        return OnWebViewEventListenerDefaults.onGoBack(this);
    }
    /**
     * Called on the UI thread just before ECWebView reloads a page that failed its HTML check.
     */
    public default void onReload() {
        OnWebViewEventListenerDefaults.onReload(this);
    }
    /**
     * ECWebView passes the n, l and p query parameters of a logEvent URL in that order, each
     * possibly null.
     */
    public default void onLogEvent(String pageView, String test, String location) {
        OnWebViewEventListenerDefaults.onLogEvent(this, pageView, test, location);
    }
}
