/*
 * Wraps the platform WebView for shopping pages: init configures settings, registers a script
 * bridge named "droid", and installs clients that forward page lifecycle, progress, title, file
 * chooser and scale events to a single OnWebViewEventListener. Each time a navigation reaches 100%
 * progress, it injects the bundled ecswv.css and ecswv.js once for that page. It then watches
 * loaded resource URLs for marker addresses that trigger a cart refresh or an event log.
 * loadWebPage and loadHtmlData start loads; flags reset in onPageStarted and set in onPageFinished
 * or through the bridge track whether the page finished and whether assets were injected. Scroll
 * and over-scroll events go to an IScrollable listener, which is bound to the tab menu scroll
 * manager after construction.
 */
package com.yahoo.mobile.client.android.ecshopping.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatador.mobile.analytics.OathAnalytics;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.constant.Environment;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.PWTelemetryParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.IScrollable;
import com.yahoo.mobile.client.android.ecshopping.ui.TabMenuScrollManager;
import com.yahoo.mobile.client.android.ecauction.ui.TabOverScrollGestureDetector;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript bridge that forwards page events to an OnWebViewEventListener.
 */
public class ECWebView extends WebView implements IScrollable, TabOverScrollGestureDetector.OverScrollGestureListener {
    private static final String TAG = ECWebView.class.getSimpleName();

    /**
     * Maximum consecutive reloads that checkhtmlValidity triggers for an invalid page. With 3 and
     * a listener set, a page that stays invalid is loaded 4 times in total (first load plus 3
     * reloads) before it is reported as finished.
     */
    private static final int RELOAD_THRESHOLD = 3;
    /**
     * Marker URLs compared against each loaded resource URL in onLoadResource. The first two must
     * match exactly, ignoring case. URL_LOG_EVENT is matched as a prefix so that it can carry
     * query parameters.
     */
    public static final String URL_PAGE_LOADED_OK = "https://ecshoppingwebview/domReady";
    public static final String URL_UPDATE_CART = "https://ecshoppingwebview/updateCart";
    public static final String URL_LOG_EVENT = "https://ecshoppingwebview/logEvent";
    public static final String URL_SET_REMINDER = "https://ecshoppingwebview/setReminder";

    /**
     * Created lazily on the first touch event in onTouchEvent.
     */
    private GestureDetector mScrollGestureDetector;
    /**
     * Receives onScroll and onOverScrolled only while mEnableScrollListener is true. It is set to
     * the tab menu scroll manager by the posted bindScrollManager call.
     */
    private IScrollable.OnScrollListener mScrollListener;

    private OnWebViewEventListener mWebViewEventListener;

    private boolean mEnableScrollListener = true;

    /**
     * URL of the last real navigation (not loadHtmlData) that finished on the /gdsale/gdsale.asp
     * path. checkhtmlValidity passes it to onPageFinished after a valid check.
     */
    private String mReloadedUrl;
    /**
     * Set by loadWebPage only after checkUrl yields a non-empty URL. Navigations inside the page
     * do not change it.
     */
    private String mInitialPageUrl;

    /**
     * Set by loadHtmlData and cleared by the next onPageFinished that passes its empty-URL and
     * progress checks, so that the loaded content is never recorded as mReloadedUrl.
     */
    private boolean mIsFromHtmlData = false;
    /**
     * Cleared on every onPageStarted. Set by onPageFinished at 100% progress or by the page
     * through the onPageLoadedSuccess bridge call.
     */
    private boolean mIsPageFinished = false;
    /**
     * Limits injectJsCss to one injection per navigation. It is reset in onPageStarted because a
     * new document no longer holds the injected nodes.
     */
    private boolean mIsJsCssInjected = false;

    @Deprecated
    private int mReloadCounter; // Only for the scenario of invalid HTML content, it will continue to load the same page up to RELOAD_THRESHOLD
    // after RELOAD_THRESHOLD times of reloading, it will do nothing to prevent infinite reload

    private boolean mIsUnderHtmlChecking;

    /**
     * Every constructor ends in init, so settings, the bridge and the clients are in place however
     * the view is created.
     */
    public ECWebView(Context context) {
        super(context);
        init();
    }

    public ECWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    // JavaScript Bridge facade for this class
    private static class JIFace {
        /**
         * Weak reference so that the bridge object registered with the WebView does not keep the
         * view reachable. Each bridge call returns early once the view has been collected.
         */
        private final WeakReference<ECWebView> mWebViewRef;

        JIFace(ECWebView webview) {
            mWebViewRef = new WeakReference<>(webview);
        }

        /**
         * Called by page script through the "droid" bridge with page HTML. Bridge calls arrive off
         * the UI thread, which is why both outcomes are posted to the view. The test reads as
         * (empty href and no productError) or an empty pspec_num select, and it only applies while
         * mReloadCounter is below RELOAD_THRESHOLD. For example, with the counter at 3 an invalid
         * page goes to the else branch, the counter resets to 0 and the listener is told the page
         * finished.
         */
        @JavascriptInterface
        public void checkhtmlValidity(String html) {
            Log.d(TAG, "innerHtml" + html);

            final ECWebView webview = mWebViewRef.get();
            if (webview == null) {
                return;
            }

            //We add a RELOAD_THRESHOLD times to ensure the app won't load anything infinitely.
            //We will load the same url again if we don't get the valid html content.
            if ( (html.contains("href=\"\"") && !html.contains("productError") || html.contains("pspec_num\"></select>")) && webview.mReloadCounter < RELOAD_THRESHOLD) {
                Log.w(TAG,"checkhtmlValidity failed, reload");
                // Counted before posting, so the counter rises even when no listener is set and no
                // reload happens.
                webview.mReloadCounter++;
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webview.mWebViewEventListener != null) {
                            webview.mWebViewEventListener.onReload();
                            webview.reload();
                        }
                    }
                });

            } else {
                Log.v(TAG,"checkhtmlValidity succeeds");
                // Reset so that a later invalid page gets a fresh set of reload attempts.
                webview.mReloadCounter = 0;
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webview.mWebViewEventListener != null) {
                            webview.mWebViewEventListener.onPageFinished(webview, webview.mReloadedUrl);
                            webview.mIsUnderHtmlChecking = false;
                        }
                    }
                });
            }
        }

        /**
         * Lets page script mark the page as finished, so isPageLoadedSuccess can turn true even
         * when onPageFinished never sees 100% progress.
         */
        @JavascriptInterface
        public void onPageLoadedSuccess() {
            Log.d(TAG, "receive onPageLoadedSuccess() from web");
            final ECWebView webView = mWebViewRef.get();
            if (webView != null) {
                webView.mIsPageFinished = true;
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void init() {
        if (ECShoppingApplication.isDebugOrDogfood()) {
            // Enable Chrome Web Inspector if it's a debug build. (remote inspector debugging)
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings wset = getSettings();
        wset.setSupportZoom(true);
        wset.setJavaScriptEnabled(true);
        wset.setDomStorageEnabled(true);
        wset.setDefaultTextEncodingName("utf-8");
        // NetworkUtils builds the replacement user agent from the default string read here.
        String originUA = wset.getUserAgentString();
        String suffixUA = NetworkUtils.getCustomUserAgent(originUA);
        wset.setUserAgentString(suffixUA);

        // Exposed to page script as window.droid. The bridge holds this view only weakly.
        addJavascriptInterface(new JIFace(this), "droid");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: url=" + url);
                // Returning true cancels the load, so a null URL is dropped instead of navigated.
                if (null == url) { // URL happens to be null sometimes.
                    return true;
                }

                // The listener decides. Without a listener, false lets the WebView load the URL
                // itself.
                if (mWebViewEventListener != null) {
                    return mWebViewEventListener.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted: url=" + url);
                // Both flags reset so that the new page reports as unfinished and gets its own CSS
                // and JS injection.
                mIsPageFinished = false;
                mIsJsCssInjected = false;
                if (mWebViewEventListener != null) {
                    mWebViewEventListener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished: url=" + url + ", title=" + view.getTitle() + ", progress=" + view.getProgress());
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Calls below 100% progress return here, leaving mIsFromHtmlData and the listener
                // untouched. Only a call at 100 injects assets and notifies the listener.
                if (view.getProgress() != 100) {
                    // page not fully loaded, ignore the rest.
                    return;
                }
                mIsPageFinished = true;
                // inject the asset CSS and JS into the page
                injectJsCss();

                // On the cart or checkout preview page, a logged-in user triggers getCarts(true),
                // subscribed without handlers. A logged-out user whose context is an Activity is
                // sent to sign-in. The checkout/payok check below does the same.
                if (url.contains("pay/shoppingcart.aspx") || url.contains("checkout/preview")) {
                    if (ECAccountUtils.isLogin()) {
                        // refresh cart if necessary when user goes to shopping cart after login in.
                        ECShoppingClient.getInstance().getCarts(true).subscribe();
                        Log.d(TAG, "onPageFinished: updateCart");
                    } else {
                        if (getContext() instanceof Activity) {
                            ECAccountUtils.displaySignInActivity((Activity) getContext());
                        }
                    }
                }

                if (url.contains("checkout/payok")) {
                    if (ECAccountUtils.isLogin()) {
                        // refresh cart if necessary when user goes to shopping cart after login in.
                        ECShoppingClient.getInstance().getCarts(true).subscribe();
                        Log.d(TAG, "onPageFinished: updateCart");
                    } else {
                        if (getContext() instanceof Activity) {
                            ECAccountUtils.displaySignInActivity((Activity) getContext());
                        }
                    }
                }

                Uri uri = Uri.parse(url);

                if (!mIsFromHtmlData && uri != null && "/gdsale/gdsale.asp".equalsIgnoreCase(uri.getPath())) {
                    mReloadedUrl = url;
                }
                // Cleared here so that only the load started by loadHtmlData skips the
                // mReloadedUrl update.
                mIsFromHtmlData = false;
                if (mWebViewEventListener != null) {
                    mWebViewEventListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.v(TAG, "onLoadResource: url=" + url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // Every non-empty resource URL reaches the listener first, including the marker
                // URLs handled below.
                if (mWebViewEventListener != null) {
                    mWebViewEventListener.onLoadResource(view, url);
                }

                // domReady is only logged; it does not change mIsPageFinished.
                if (url.equalsIgnoreCase(URL_PAGE_LOADED_OK)) {
                    Log.d(TAG, "ECSWV.domReady");
                } else if (url.equalsIgnoreCase(URL_UPDATE_CART)) {
                    // Matched exactly, so URL_UPDATE_CART with a query string would not trigger
                    // the cart refresh or the sign-in screen.
                    Log.d(TAG, "ECSWV.updateCart");
                    if (ECAccountUtils.isLogin()) {
                        // refresh cart if necessary when user goes to shopping cart after login in.
                        ECShoppingClient.getInstance().getCarts(true).subscribe();
                        Log.d(TAG, "ECSWV.updateCart: updateCart");
                    } else {
                        if (getContext() instanceof Activity) {
                            ECAccountUtils.displaySignInActivity((Activity) getContext());
                        }
                    }
                } else if (url.startsWith(URL_LOG_EVENT)) {
                    Log.d(TAG, "ECSWV.logEvent: " + url);
                    if (mWebViewEventListener != null) {
                        Uri uri = Uri.parse(url);
                        String n = uri.getQueryParameter("n");
                        String l = uri.getQueryParameter("l");
                        String p = uri.getQueryParameter("p");
                        mWebViewEventListener.onLogEvent(n, l, p);
                    }
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (mWebViewEventListener != null) {
                    mWebViewEventListener.onScaleChanged(view, oldScale, newScale);
                }
                super.onScaleChanged(view, oldScale, newScale);
            }

            /**
             * Handle receiving SSL errors.
             * Release builds on the production host cancel the load; otherwise the error is logged and the load proceeds.
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (!(ECShoppingApplication.isDebug() || PreferenceUtils.getWebViewHost() != Environment.PROD)) { // for non-debug version, we perform the strict SSL error check.
                    handler.cancel();
                } else {
                    Log.e(TAG, "WebViewClient: Received SSL Error: " + error.toString());
                    handler.proceed();
                }
            }

        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (mWebViewEventListener != null) {
                    mWebViewEventListener.onProgressChanged(webView, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                Log.d(TAG, "onReceivedTitle");
                // Null or whitespace-only titles are not forwarded to the listener.
                if (title == null || title.trim().length() == 0) {
                    // do nothing
                } else {
                    if (mWebViewEventListener != null) {
                        mWebViewEventListener.onReceivedTitle(title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Without a listener, false is returned and the file path callback is left unused.
                if (mWebViewEventListener != null) {
                    return mWebViewEventListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return false;
            }

            // Forwards the single-Uri callback variant to the listener. Nothing happens without a
            // listener.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mWebViewEventListener != null) {
                    mWebViewEventListener.openFileChooser(uploadMsg, acceptType, capture);
                }
            }

        });

        // Analytics tracking is optional here: any exception is printed and construction
        // continues.
        try {
            OathAnalytics.trackWebView(this, status -> Log.d(TAG, "OathAnalytics.trackWebView onCompleted status: " + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted so that the binding runs on the UI thread after construction. A scroll listener
        // set before this runnable runs is replaced by the tab menu scroll manager.
        post(()-> bindScrollManager());
    }

    private void bindScrollManager() {
        setOnScrollListener(TabMenuScrollManager.getInstance());
    }

    private void injectJsCss() {
        // The guard is reset by onPageStarted, so repeated 100% onPageFinished calls for one page
        // inject only once.
        if (mIsJsCssInjected) return;
        injectAssetsFile("ecswv.css");
        injectAssetsFile("ecswv.js");
        mIsJsCssInjected = true;
        Log.d(TAG, "injectJsCss: inject CSS & JS");
    }

    /**
     * Reads a whole asset into one buffer sized by available() and returns it as single-line
     * Base64. On IOException the trace is printed and the initial value is returned.
     */
    private String readFileEncodeToBase64(String fileName) {
        String base64Str = "";
        try (InputStream is = getContext().getAssets().open(fileName)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            base64Str = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64Str;
    }

    public void injectAssetsFile(String fileName) {
        String base64 = readFileEncodeToBase64(fileName);
        // Any name not ending in .css becomes a script element; for example, ecswv.js gives a
        // script node.
        String tag = fileName.endsWith(".css") ? "style" : "script";
        String JS_PREFIX = "javascript:";
        // Base64 lets any file content sit inside a single-quoted JS string without escaping. atob
        // decodes it in the page, and the node is appended to the first head element.
        String src = "(function(){" +
                "var head = document.getElementsByTagName('head')[0];" +
                "var node = document.createElement('" + tag + "');" +
                "node.innerHTML = window.atob('"+base64+"');" +
                "head.appendChild(node);})()";
        // A javascript: URL runs the snippet in the current page instead of navigating.
        loadUrl(JS_PREFIX + src);
    }

    public String getInitialPageUrl() {
        return mInitialPageUrl;
    }

    /**
     * True after onPageFinished at 100% or after the page's onPageLoadedSuccess call. False again
     * from the next onPageStarted.
     */
    public boolean isPageLoadedSuccess() {
        return mIsPageFinished;
    }

    /**
     * Null htmlData is ignored and nothing loads. Otherwise the URL serves only as the base URL,
     * and the flag stops onPageFinished from recording it as mReloadedUrl.
     */
    public void loadHtmlData(String url, String htmlData) {
        Log.d(TAG,"loadHtmlData()");
        if (htmlData != null) {
            mIsFromHtmlData = true;
            loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
        }
    }

    public void loadWebPage(String url) {
        Log.d(TAG,"loadWebPage() url= " + url);

        // If checkUrl yields null or empty, nothing loads and mInitialPageUrl keeps its old value.
        url = UriUtils.checkUrl(url, TAG);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // we just remember what we load for now.
        mInitialPageUrl = url;

        // Before loading, copies the A1, A3 and A1s cookie strings for this URL into the WebView
        // cookie store under the A1 cookie's domain, so the request can carry them. Any exception
        // is recorded as a breadcrumb and a warn telemetry event, and the load still proceeds.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            ACookieData acookie = ACookieProvider.getInstance(getContext()).getACookieByUrl(url);

            if (acookie != null) {
                String domain = acookie.getA1CookieHttpCookie().getDomain();
                if (!TextUtils.isEmpty(domain)) {
                    cookieManager.setCookie(domain, acookie.getA1CookieString());
                    cookieManager.setCookie(domain, acookie.getA3CookieString());
                    cookieManager.setCookie(domain, acookie.getA1sCookieString());
                }
            }

        } catch (Exception ex) {
            YCrashManager.leaveBreadcrumb(ex.getMessage());
            SplunkTracker.getInstance().logEvent("webView", new PWTelemetryParamsBuilder().severity("warn").type("information").url(url).message(ex.getMessage()).build());
        }

        // Double-brace initialisation creates an anonymous HashMap subclass, which is why the
        // serial warning is suppressed. The header carries the app package name.
        @SuppressWarnings("serial")
        final Map<String, String> requestHeaders = new HashMap<String, String>() {
            {
                put("X-REQUESTED-WITH", ECWebView.this.getContext().getPackageName());
            }
        };
        this.loadUrl(url, requestHeaders);
        YI13NTracker.leaveBreadcrumb(String.format("loadWebPage() url=%1$s", url));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public OnScrollListener getOnScrollListener() {
        return mScrollListener;
    }

    // enables or disables forwarding scroll events to the scroll listener
    public void setScrollListenerEnabled(boolean isEnable) {
        mEnableScrollListener = isEnable;
    }

    @Override
    public final void onGestureOverScrolled(boolean isUp) {
        if (mEnableScrollListener && mScrollListener != null) {
            mScrollListener.onOverScrolled(isUp);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Offsets reach the listener after super has handled the change.
        // setScrollListenerEnabled(false) mutes this call and the over-scroll call alike.
        if (mEnableScrollListener && mScrollListener != null) {
            mScrollListener.onScroll(this, l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is built on the first touch with this view as both the view and the
        // listener. Its result is ignored, so super still handles every event.
        if (mScrollGestureDetector == null) {
            mScrollGestureDetector = new TabOverScrollGestureDetector(getContext(), this, this);
        }
        mScrollGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isScrollEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back with history, the listener may consume the key by returning true; otherwise the
        // view goes back. Either way the key is consumed. Without history, the default handling
        // applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            if (mWebViewEventListener == null || !mWebViewEventListener.onGoBack()) {
                goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops all forwarding.
     */
    public void setOnECWebViewEventListener(OnWebViewEventListener eventListener) {
        mWebViewEventListener = eventListener;
    }
}
