package com.quatador.mobile.platform.phoenix.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in web pages: loads {@link #getUrl()} for the account of the "userName" extra (its
 * cookies set in the web view), hands each request to {@link #onWebResourceRequest(String)} (the
 * XHR bridges of the subclasses) and ends when the page opens the done URL: its "action" query
 * parameter and the other parameters go to {@link #onMobileExchangeWithAction}.
 */
public abstract class BaseWebViewActivity extends BasePhoenixActivity {
    static final String DONE_PATH = "/phoenix/v1/done";

    String userName;
    WebView webView;
    /** Set while a Google sign-in that the page asked for runs; the page reloads when it ends. */
    boolean isGoogleSignInPending;

    abstract String getUrl();

    abstract String getScreenName();

    /** The URL that a page opens when it is done: the login host's done path. */
    static String getDoneUrl(Context context) {
        return new Uri.Builder().scheme("https").authority(AuthConfig.buildLoginHost(context))
                .path(DONE_PATH).build().toString();
    }

    @Nullable
    Map<String, Object> getExtraParams() {
        return null;
    }

    Map<String, Object> getEventParams() {
        return EventLogger.createEventParams(getExtraParams());
    }

    protected Map<String, String> getAdditionalHeaders() {
        return new HashMap<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = savedInstanceState != null ? savedInstanceState.getString("saved_user_name")
                : getIntent().getStringExtra("userName");
        setContentView();
        EventLogger.getInstance().logEvent("phnx_" + getScreenName() + "_start", getEventParams());
        loadUrl(getUrl());
    }

    /** Shows the web page layout; a subclass may show another with {@link #setContentViewOverridden}. */
    protected void setContentView() {
        setContentViewOverridden(R.layout.phoenix_webview_activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setContentViewOverridden(int layoutResId) {
        super.setContentView(layoutResId);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return onWebResourceRequest(request.getUrl().toString());
            }
        });
    }

    void loadUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }
        IAccount account = userName == null ? null : AuthManager.getInstance(this).getAccount(userName);
        if (account instanceof Account) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (HttpCookie cookie : ((Account) account).getCookies()) {
                cookieManager.setCookie(url, cookie.toString());
            }
        }
        webView.loadUrl(url, getAdditionalHeaders());
    }

    /** Opens the done URL as the end of the page's flow; every other URL stays in the web view. */
    boolean handleUrl(String url) {
        if (!url.startsWith(getDoneUrl(this))) {
            return false;
        }
        Uri uri = Uri.parse(url);
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            if (!"action".equals(name)) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        onMobileExchangeWithAction(this, uri.getQueryParameter("action"), params);
        return true;
    }

    /** A request of the page that the app answers itself; null lets the web view load it. */
    @Nullable
    protected WebResourceResponse onWebResourceRequest(String url) {
        return null;
    }

    /** The page is done with the given action: the screen closes. */
    protected void onMobileExchangeWithAction(Context context, String action, HashMap<String, String> params) {
        EventLogger.getInstance().logEvent("phnx_" + getScreenName() + "_end", getEventParams());
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_user_name", userName);
        super.onSaveInstanceState(outState);
    }
}
