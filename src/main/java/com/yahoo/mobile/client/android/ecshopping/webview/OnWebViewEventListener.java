package com.yahoo.mobile.client.android.ecshopping.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OnWebViewEventListener {
    public boolean shouldOverrideUrlLoading(WebView webView, String url);
    public void onPageStarted(WebView view, String url);
    public void onPageFinished(WebView view, String url);
    public void onReceivedTitle(String title);
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String anyType, String capture);
    public default void onLoadResource(WebView view, String url) {
        OnWebViewEventListenerDefaults.onLoadResource(this, view, url);
    }
    public default void onScaleChanged(WebView view, float oldScale, float newScale) {
        OnWebViewEventListenerDefaults.onScaleChanged(this, view, oldScale, newScale);
    }
    public void onProgressChanged(WebView view, int newProgress);
    public boolean onGoBack();
    public void onReload();
    public void onLogEvent(String pageView, String test, String location);
}
