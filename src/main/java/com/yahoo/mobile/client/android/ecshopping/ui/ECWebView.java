/*
 * Wraps a WebView for shop pages. It turns on JavaScript and DOM storage, installs a page client
 * and a chrome client that forward page events to one optional EventListener, and exposes a
 * JsBridge to page scripts. Pages signal the app by requesting pseudo URLs on the
 * ecshoppingwebview host, which onLoadResource routes to cart refreshes and event logging. After
 * each page finishes, two bundled assets are injected into it. Pages are loaded through
 * loadWebPage2, which may wait for sign-in and tags URLs with isApp=1, or through loadHtmlData2,
 * whose pendingHtmlLoad flag changes how the next finish is reported.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.analytics.Analytics2;
import com.yahoo.mobile.client.android.ecshopping.constant.ApiUrls;
import com.yahoo.mobile.client.android.ecshopping.network.CartManager;
import com.yahoo.mobile.client.android.ecshopping.util.AccountSession;
import com.yahoo.mobile.client.android.ecshopping.util.AppPreferences;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkStatus;
import com.yahoo.mobile.client.android.ecshopping.util.ToastUtils;
import com.yahoo.mobile.client.share.account.ae;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ECWebView extends WebView implements ScrollEventSource, TouchGestureDetector.TouchGestureListener {
    private static final String TAG = ECWebView.class.getSimpleName();
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    private EventListener eventListener;
    /**
     * Set by loadHtmlData2 and cleared by the next onPageFinished, which then reports that finish
     * without the path and gdsale checks.
     */
    private boolean pendingHtmlLoad;
    /**
     * Last finished URL whose path is /gdsale/gdsale.asp, compared case-insensitively;
     * checkhtmlValidity reports this URL rather than the current one, so it is null if no such
     * page has finished yet.
     */
    private String gdsalePageUrl;
    /**
     * Count of consecutive failed checkhtmlValidity checks; reset to 0 on a pass or once the count
     * has reached 3.
     */
    private int reloadCount;
    private boolean pageReloadPending;

    /**
     * Becomes true only when page script calls onPageLoadedSuccess; nothing in this class sets it
     * back to false, so it stays true across later loads.
     */
    private boolean pageLoaded = false;

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Object handed to page JavaScript; its methods run on a thread other than the UI thread, so
     * any work that touches the view or the listener is posted to webView.
     */
    class JsBridge {
        private final WebView webView;

        public JsBridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void onPageLoadedSuccess() {
            Log.b("ec_web", "receive onPageLoadedSuccess() from web");
            pageLoaded = true;
        }

        /**
         * Treats the HTML as broken when it has an empty href and no productError marker, or an
         * empty pspec_num select, and reloads while fewer than three retries have been counted.
         * Example: failures at counts 0, 1 and 2 each reload and raise the count to 3; a fourth
         * failure takes the else branch, resets the count to 0 and reports the page as finished
         * anyway. The count rises even with no listener, though then no reload is posted.
         */
        @JavascriptInterface
        public void checkhtmlValidity(String html){
            if ((( html.contains("href=\"\"")  && !html.contains("productError")) || html.contains("pspec_num\"></select>"))
                    && reloadCount < 3) {
                Log.d("ec_web", "checkhtmlValidity failed, reload");
                if (eventListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onReloading();
                            webView.reload();
                        }
                    });
                }
                reloadCount++;
            }else{
                reloadCount = 0;
                if (eventListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onPageFinished2(webView, gdsalePageUrl);
                            pageReloadPending = false;
                        }
                    });
                }
            }
        }
    }

    public ECWebView(Context context) {
        super(context);
        initWebView();
    }

    public ECWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ECWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    /**
     * Shared setup run by all three constructors.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        if (ToastUtils.needsSoftwareLayer()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //debug connect
        if(ECShoppingApplication.isWebDebuggingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSetting = getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setUserAgentString(NetworkStatus.appendUserAgent(webSetting.getUserAgentString()));

        // Exposed to the page's JavaScript as "droid"; not called from Java code.
        ECWebView.JsBridge jsBridge = new ECWebView.JsBridge(ECWebView.this);
        addJavascriptInterface(jsBridge, "droid");

        webViewClient = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Debug version or non-production environment, ignore the SSL error
                if (ECShoppingApplication.isDebugMode() || !"Production".equalsIgnoreCase(AppPreferences.getEnvironment())) {
                    Log.e(TAG, "WebViewClient: Received SSL Error: " + error.toString());
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            // Called for every resource the page requests; the listener gets each non-empty URL,
            // the ecshoppingwebview pseudo URLs included, before those are matched below.
            @Override
            public void onLoadResource(final WebView view, String url) {
                Log.b("ec_web", "onLoadResource: url=" + url);

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (eventListener != null) {
                    eventListener.onLoadResource2(view, url);
                }

                if (url.equalsIgnoreCase("https://ecshoppingwebview/domReady")) {
                    Log.b("ec_web", "ECSWV.domReady");
                    return;
                }

                // Refreshes the cart only for a signed-in user; getContext must be an Activity
                // here or the cast throws.
                if (url.equalsIgnoreCase("https://ecshoppingwebview/updateCart")) {
                    Log.b("ec_web", "ECSWV.updateCart");

                    if (AccountSession.isLoggedIn((Activity) getContext())) {
                        CartManager.getInstance().setForceUpdate(true).update();
                        Log.b("ec_web", "ECSWV.updateCart: updateCart");
                    }

                    return;
                }

                // Prefix match because the event arrives as query parameters: n is the name, l the
                // label and p the params; a missing one is passed on as null.
                if (url.startsWith("https://ecshoppingwebview/logEvent")) {
                    Log.b("ec_web", "ECSWV.logEvent: " + url);

                    if (eventListener != null) {
                        Uri uri = Uri.parse(url);

                        String name = uri.getQueryParameter("n");
                        String label = uri.getQueryParameter("l");
                        String params = uri.getQueryParameter("p");

                        eventListener.onLogEvent(name, label, params);
                    }

                    return;
                }
            }

            // With no listener every navigation is cancelled, since returning true stops the
            // WebView loading the URL itself; the listener's default of false lets it load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.b("ec_web", "shouldOverrideUrlLoading: url=" + url);

                if (eventListener != null) {
                    return eventListener.shouldOverrideUrlLoading2(view, url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.b("ec_web", "onPageStarted: url=" + url);
                if (eventListener != null){
                    eventListener.onPageStarted2(view, url);
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                Log.b("ec_web", "onPageFinished: url=" + url);

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // Injected again on every finish because each new document starts without them;
                // the stylesheet goes in before the script.
                injectScript(view, "ecswv.css");
                injectScript(view, "ecswv.js");

                // Forces a cart refresh when a signed-in user finishes a cart, checkout preview or
                // checkout/payok page.
                if ((url.contains("pay/shoppingcart.aspx") || url.contains("checkout/preview"))
                        && AccountSession.isLoggedIn((Activity) getContext())) {
                    CartManager.getInstance().setForceUpdate(true).update();
                    Log.b("ec_web", "onPageFinished: updateCart");
                }

                if (url.contains("checkout/payok") && AccountSession.isLoggedIn((Activity) getContext())) {
                    CartManager.getInstance().setForceUpdate(true).update();
                    Log.b("ec_web", "onPageFinished: updateCart");
                }

                // A finish that follows loadHtmlData2 is reported straight away and skips gdsale
                // tracking.
                if (pendingHtmlLoad) {
                    pendingHtmlLoad = false;

                    if (eventListener != null) {
                        eventListener.onPageFinished2(view, url);
                    }

                    return;
                }

                // Only URLs with a parsed path are reported; a URL whose path is null produces no
                // onPageFinished2 call.
                Uri uri = Uri.parse(url);
                if (uri != null && null != uri.getPath()) {
                    if (uri.getPath().equalsIgnoreCase("/gdsale/gdsale.asp")) {
                        gdsalePageUrl = url;
                    }
                    if (eventListener != null) {
                        eventListener.onPageFinished2(view, url);
                    }
                }
            }

        };
        setWebViewClient(webViewClient);

        chromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                Log.b("ec_web", "onReceivedTitle");
                if (title == null || title.trim().length() == 0) {
                    return;
                }

                if (eventListener != null) {
                    eventListener.onReceivedTitle2(title);
                }
            }

            // Without a listener, false leaves the request to the WebView's default handling.
            @Override

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (eventListener != null) {
                    return eventListener.onShowFileChooser2(webView, filePathCallback, fileChooserParams);
                }

                return false;
            }

        };
        setWebChromeClient(chromeClient);

        // Deferred to the message queue, so a scroll listener that a caller sets right after
        // construction is replaced when this runs.
        post(new Runnable() {
            @Override
            public void run() {
                setOnScrollListener(ScrollSettingsFactory.createScrollListener());
            }
        });

    }


    /**
     * Builds a javascript: URL that decodes the asset with atob and appends it to the document
     * head: as a style element for names ending in .css, as a script element otherwise. Base64
     * with NO_WRAP has no quotes or line breaks, so the asset text cannot break out of the
     * single-quoted string literal.
     */
    public void injectScript(WebView webView, String scriptName) {
        String base64 = readAssetAsBase64(scriptName);

        String tag = scriptName.endsWith(".css") ? "style" : "script";

        StringBuffer js = new StringBuffer()
                .append("javascript:(function(){")
                .append("var head = document.getElementsByTagName('head')[0];")
                .append("var node = document.createElement('"+ tag +"');")
                .append("node.innerHTML = window.atob('"+ base64 +"');")
                .append("head.appendChild(node);")
                .append("})()");

        webView.loadUrl(js.toString());
    }

    /**
     * Returns the asset's bytes as one unwrapped Base64 line, or an empty string if opening or
     * reading throws IOException.
     */
    private String readAssetAsBase64(String assetName) {
        String result = "";

        try (InputStream is = getContext().getAssets().open(assetName)) {
            byte[] buffer = new byte[is.available()];

            is.read(buffer);

            is.close();
            result = Base64.encodeToString(buffer,Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Every method has a default, so an implementer overrides only the events it needs; the
     * boolean defaults all return false.
     */
    public interface EventListener {
        default void onLoadResource2(WebView view, String url) {
        }

        default boolean shouldOverrideUrlLoading2(WebView view, String url) {
            return false;
        }

        default void onPageStarted2(WebView view, String url) {
        }

        default void onPageFinished2(WebView view, String url) {
        }

        default void onReceivedTitle2(String title) {
        }

        default boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                           WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        default boolean interceptBackPress() {
            return false;
        }

        default void onReloading(){

        }

        default void onLogEvent(String name, String label, String params) {
        }
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns all forwarding off.
     */
    public void setOnECWebViewEventListener(EventListener listener) {
        eventListener = listener;
    }

    /**
     * True when checkLogin returns false; two of the callback methods load the same url again
     * through loadWebPage3, and the one taking an error code does nothing.
     */
    private boolean needsSignIn(final String url) {
        return !AccountSession.checkLogin((Activity) getContext(), new ae() {
            @Override
            public void a(String userName) {
                loadWebPage3(url);
            }

            @Override
            public void a(int errorCode, String errorMessage) {
                // No operation
            }

            @Override
            public void b(String userData) {
                loadWebPage3(url);
            }

        });
    }

    private String initialPageUrl;
    public String getInitialPageUrl() {
        return initialPageUrl;
    }

    /**
     * Same as loadWebPage2 without forcing the cookie step; URLs under the myaccount path still
     * get it.
     */
    public void loadWebPage3(String url) {
        loadWebPage2(url, false);
    }

    public void loadWebPage2(String url, boolean needInjectMdysdCookie) {
        Log.b("ec_web", "loadWebPage() url= " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        initialPageUrl = url;

        Analytics2.log(String.format("loadWebPage() needInjectMdysdCookie=%1$s; url=%2$s",
                needInjectMdysdCookie, url));

        if (url.startsWith(ApiUrls.BASE_URL + "myaccount/") || needInjectMdysdCookie) {
            url = AccountSession.injectMdysdCookie(url);
            if (needsSignIn(url)) {
                return;
            }
        }

        if (!url.contains("isApp=1")) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("isApp", "1").build().toString();
        }

        loadUrl(url,
                new HashMap<String, String>() {{
                    put("X-REQUESTED-WITH", getContext().getPackageName());
                }});
    }


    /**
     * A null html is ignored and leaves pendingHtmlLoad unchanged.
     */
    public void loadHtmlData2(String baseUrl, String html) {
        Log.b("ec_web", "loadHtmlData()");
        if (html != null) {
            pendingHtmlLoad = true;

            loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    /**
     * Back with history is always consumed, and the listener only decides whether goBack runs;
     * without history the key goes to WebView as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            boolean isIntercepted = (eventListener != null) && eventListener.interceptBackPress();
            if (!isIntercepted) {
                goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //Scroll Listener related
    private boolean scrollListenerEnabled = true;

    /**
     * Gates both onViewScrolled and onActiveStateChanged forwarding; the listener stays set while
     * forwarding is disabled.
     */
    public void setScrollListenerEnabled(boolean scrollListenerEnabled) {
        this.scrollListenerEnabled = scrollListenerEnabled;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListenerEnabled && null != scrollListener) {
            scrollListener.onViewScrolled(this, left, top);
        }
    }

    private ScrollEventListener scrollListener;
    private GestureDetector gestureDetector;

    public ScrollEventListener getOnScrollListener() {
        return scrollListener;
    }

    public void setOnScrollListener(ScrollEventListener listener) {
        scrollListener = listener;
    }

    /**
     * Creates the gesture detector on the first touch and feeds it every event, but the return
     * value is WebView's own, so the detector cannot consume touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == gestureDetector) {
            gestureDetector = new TouchGestureDetector(getContext(), this, this);
        }
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Implements TouchGestureListener and forwards only while forwarding is enabled and a listener
     * is set.
     */
    @Override
    public final void onScrollActiveChanged(boolean isActive) {
        if (scrollListenerEnabled && scrollListener != null) {
            scrollListener.onActiveStateChanged(isActive);
        }
    }
}
