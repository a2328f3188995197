package com.yahoo.mobile.client.android.ecstore.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.OathAnalytics;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.mobile.client.android.ecauction.ui.IScrollable;
import com.yahoo.mobile.client.android.ecauction.ui.TabOverScrollGestureDetector;
import com.yahoo.mobile.client.android.ecshopping.tracking.PWTelemetryParamsBuilder;
import com.yahoo.mobile.client.android.ecstore.ECConstants;
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerNameTracker;
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecstore.util.ECLog;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.utils.UserAgentUtilsKt;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.EnumSet;

/**
 * WebView for loading Ecstore web pages.
 */

public class ECWebView extends WebView implements IScrollable, TabOverScrollGestureDetector.OverScrollGestureListener {

    public static final String WEB_URL_ECSTORE_BASE_HOST = ECConstants.getBaseHost();
    public static final String WEB_URL_ECSTORE_USER_HOST = ECConstants.getUserHost();
    public static final String WEB_URL_ECSTORE_CART_HOST = ECConstants.getCartHost();

    public static final String WEB_URL_ECSTORE_BASE_URL =  "https://" + WEB_URL_ECSTORE_BASE_HOST + "/";
    public static final String WEB_URL_ECSTORE_USER_URL =  "https://" + WEB_URL_ECSTORE_USER_HOST + "/";
    public static final String WEB_URL_ECSTORE_CART_URL =  "https://" + WEB_URL_ECSTORE_CART_HOST + "/";
    public static final String WEB_URL_ECSTORE_ECO_URL =   "https://" + ECConstants.getEcoHost() + "/";
    public static final String WEB_URL_CO_BRAND_CCARD =   "https://tw.cards.yahoo.com/";

    /**
     * Path postfixes appended to a base URL in getUrl. Those containing %s are String.format
     * templates whose placeholders are filled in the order they appear.
     */
    public static final String PRODUCT_DETAILS_URL_POSTFIX = "productdetail/";
    public static final String ORDERLIST_URL_POSTFIX = "my/order/orderList?isApp=1";
    public static final String CREDIT_CARD_MANAGE_URL_POSTFIX = "creditcard/manage?property=store";
    public static final String ADDRESS_MANAGE_URL_POSTFIX = "address/manage?property=store";

    /**
     * Private templates used only by getUrl. For example, ECOUPON_PROMOTION_URL_POSTFIX takes the
     * promotion id and then the store id, so ids "7" and "3" give
     * "store_admin/view/ecouponPromo?promotion_id=7&sid=3" after the base URL.
     */
    private static final String BUYNEXT_URL_POSTFIX = "checkout/list/nextbuy?storeId=%s&isApp=1";
    private static final String ECOUPON_URL_POSTFIX = "my/ecoupon";
    private static final String ECOUPON_PROMOTION_URL_POSTFIX = "store_admin/view/ecouponPromo?promotion_id=%s&sid=%s";
    private static final String POINT_ACTIVITY_URL_POSTFIX = "store_admin/view/pointPromo?act_id=%s&sid=%s";
    private static final String STORE_CONTACT_POSTFIX = "booth/view/stIntroMgt?sid=%s";
    private static final String SHOPPINGCART_PLUS_URL_POSTFIX = "mcart/preview?isApp=1";
    private static final String STORE_EVALUATION_POSTFIX = "store/%s/rating/list";
    private static final String STORE_FAQ_POSTFIX = "store/faq/%s";
    private static final String PRODUCT_QNA_URL_POSTFIX = "item/qna/%s";
    private static final String ORDER_DETAIL_URL_POSTFIX = "my/order/orderDetail?isApp=1&ordrgrpid=%s";

    /**
     * Set by loadHtmlData so that the next fully loaded page skips the listener's onPageFinished.
     * onPageFinished clears it again, so it suppresses exactly one notification.
     */
    private boolean mIsNoNeedReload = false;
    /**
     * True once the asset script is in the current document. onPageStarted resets it, so each new
     * navigation gets exactly one injection.
     */
    private boolean mIsJsCssInjected = false;
    /**
     * Main-thread handler whose pending callbacks and messages are all removed in
     * onDetachedFromWindow.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IScrollable.OnScrollListener mScrollListener;
    private OnECWebViewEventListener mListener;
    private GestureDetector mScrollGestureDetector;
    /**
     * Type of the last load request. It decides console forwarding and CSS injection, and the
     * WebViewClient and WebChromeClient read it.
     */
    private PageType mPageType;

    /**
     * Checked by onScrollChanged and onGestureOverScrolled before forwarding to mScrollListener.
     * It defaults to on.
     */
    private boolean mEnableScrollListener = true;

    /***
     * for handle web view page event
     */
    public interface OnECWebViewEventListener{
        /**
         * while web view loading page
         * @param view
         *      web view
         * @param newProgress
         *      new loading page progress
         */
        void onProgressChanged(WebView view, int newProgress);
        /**
         * while web view finished loading page
         * @param view
         *      web view
         * @param url
         *      url
         */
        void onPageFinished(WebView view, String url);

        /**
         * while web view receive ssl error(optional)
         * @param view
         *      web view
         * @param handler
         *      ssl error handler
         * @param error
         *      ssl error
         */
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
        /**
         * Invoked when a css of page finished loading
         */
        void onPageWithCSSFinished();

        /**
         * web view goBack event
         */
        void onGoBack();

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /***
     * for handle eco wallet events
     */
    public interface OnEcoWalletEventListener{
        /**
         * el11 edit button tracking of address from js
         * @param button
         *      "edit"
         */
        void editAddress(String button, String args);
        /**
         * el11 add button tracking of address from js
         * @param button
         *      "addRegular"   "addNew"
         */
        void addAddress(String button);

        /**
         * el11 select address tracking from js
         */
        void selectAddress(String button, String addressUUID);

        /**
         * el11 edit button tracking of credit card from js
         * @param card, cardVendor
         *      "cardandVendor"
         */
        void editCard(String card, String cardVendor);

        /**
         * el11 select tracking of credit card from js
         * @param card, cardVendor
         *      "cardId", "cardVendor"
         */
        void selectCard(String card, String cardVendor);
        /**
         * el11 add button tracking from js
         * @param cardType
         *      "creditCard" || "C2CPay"
         */
        void addCard(String cardType);
    }

    /**
     * Kinds of page this view can show. getUrl maps each kind to a URL, and the two predicates
     * choose per-type behaviour after the page loads.
     */
    public enum PageType {
        PRODUCT_DETAILS,
        ECOUPON,
        ORDERLIST,
        SHOPPINGCART,
        BUYNEXT,
        ECOUPON_PROMOTION,
        MARKETING_ACTIVITY,
        POINT_ACTIVITY,
        STORE_EVALUATION,
        STORE_FAQ,
        STORE_CONTACT,
        PRODUCT_QNA,
        ORDER_DETAIL,
        STORE_COMMON_WEBPAGE,
        SUPER_POINT,
        SUPER_REWARD_SUCCESS,
        CAMPAIGN_PAGE,
        COMMON_WEBPAGE,
        BOOTH_MAIN_PAGE;

        /**
         * True for the ten types whose JavaScript console output onConsoleMessage sends to
         * SplunkTracker.
         */
        public boolean needConsoleMessage() {
            return EnumSet.of(SHOPPINGCART, BUYNEXT, ORDERLIST, ORDER_DETAIL, PRODUCT_DETAILS, ECOUPON,
                    ECOUPON_PROMOTION, POINT_ACTIVITY, STORE_EVALUATION, STORE_FAQ).contains(this);
        }
        /**
         * True for the eight types that jsCssLoading also passes compressed.css to ECSWV.addCSS.
         */
        public boolean needHideHeader() {
            return EnumSet.of(PRODUCT_DETAILS, ECOUPON, ECOUPON_PROMOTION, POINT_ACTIVITY, STORE_EVALUATION, STORE_FAQ, STORE_CONTACT, STORE_COMMON_WEBPAGE).contains(this);
        }

    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ECWebView(Context context) {
        super(context);
        // Every constructor ends in init, so settings, clients and analytics are set up however
        // the view is created.
        init();
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public ECWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public ECWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns the URL for a page type, or null when the bundle or a required extra is missing;
     * loadWebPage treats null as load nothing. ORDERLIST and ECOUPON need no extras, and
     * SHOPPINGCART builds a URL even without a bundle.
     */
    private String getUrl(@Nullable Bundle bundle, PageType pageType) {
        String url = null;
        String productId = null;
        String specId = null;
        String storeId = null;
        String orderId = null;

        StringBuilder stringBuilder = null;
        String promotionId = null;
        switch (pageType) {
            case PRODUCT_DETAILS:
                productId = bundle != null ? bundle.getString("productId", null) : null;
                return productId == null ? null : WEB_URL_ECSTORE_BASE_URL + PRODUCT_DETAILS_URL_POSTFIX + productId;
            case ORDERLIST:
                return WEB_URL_ECSTORE_USER_URL + ORDERLIST_URL_POSTFIX;
            case ECOUPON_PROMOTION:
                promotionId = bundle != null ? bundle.getString("promotionId", null) : null;
                storeId = bundle != null ? bundle.getString("storeId", null) : null;
                url = bundle != null ? bundle.getString("link", null) : null;
                // Prefers the built promotion URL when both ids are present. Otherwise it falls
                // back to the raw "link" extra, which may itself be null.
                return (promotionId == null || storeId == null) ? url : String.format(WEB_URL_ECSTORE_BASE_URL + ECOUPON_PROMOTION_URL_POSTFIX, promotionId, storeId);
            case ECOUPON:
                return WEB_URL_ECSTORE_BASE_URL + ECOUPON_URL_POSTFIX;

            case BUYNEXT:
                storeId = bundle != null ? bundle.getString("storeId", null) : null;
                return storeId == null ? null : String.format(WEB_URL_ECSTORE_CART_URL + BUYNEXT_URL_POSTFIX, storeId);
            case SHOPPINGCART:
                productId = bundle != null ? bundle.getString("productId", null) : null;
                // specId defaults to "1" when absent, so productId "123" with no spec gives
                // "&item=123_1". With a null bundle specId stays null, but productId is null too,
                // so specId is never used.
                specId = bundle != null ? bundle.getString("specId", String.valueOf(1)) : null;
                stringBuilder = new StringBuilder(WEB_URL_ECSTORE_CART_URL + SHOPPINGCART_PLUS_URL_POSTFIX);
                // The postfix already carries "?isApp=1", so the item parameter joins with "&". An
                // empty or null productId leaves the bare cart preview URL.
                if (!TextUtils.isEmpty(productId)) {
                      stringBuilder.append(String.format("&item=%s_%s",productId,specId));
                }
                // The finished cart URL passes through CoServerNameTracker.appendCoServerName; no
                // other page type does.
                return CoServerNameTracker.appendCoServerName(stringBuilder.toString());


            case MARKETING_ACTIVITY:
                // Marketing pages load the "marketingActivity" extra as-is, with no base URL
                // added.
                return bundle != null ? bundle.getString("marketingActivity", null) : null;
            case POINT_ACTIVITY:
                // POINT_ACTIVITY checks the bundle once up front. It needs both ids and, unlike
                // ECOUPON_PROMOTION, has no fallback link.
                if (bundle == null) {
                    return null;
                }

                promotionId = bundle.getString("promotionId", null);
                storeId = bundle.getString("storeId", null);

                return (promotionId == null || storeId == null) ? null : String.format(WEB_URL_ECSTORE_BASE_URL + POINT_ACTIVITY_URL_POSTFIX, promotionId, storeId);
            case STORE_EVALUATION:
                storeId = bundle != null ? bundle.getString("storeId", null) : null;
                return storeId == null ? null : String.format(WEB_URL_ECSTORE_BASE_URL + STORE_EVALUATION_POSTFIX, storeId);
            case STORE_FAQ:
                storeId = bundle != null ? bundle.getString("storeId", null) : null;
                return storeId == null ? null : String.format(WEB_URL_ECSTORE_BASE_URL + STORE_FAQ_POSTFIX, storeId);
            case STORE_CONTACT:
                storeId = bundle != null ? bundle.getString("storeId", null) : null;
                return storeId == null ? null : String.format(WEB_URL_ECSTORE_BASE_URL + STORE_CONTACT_POSTFIX, storeId);

            case PRODUCT_QNA:
                productId = bundle != null ? bundle.getString("productId", null) : null;
                return productId == null ? null : String.format(WEB_URL_ECSTORE_BASE_URL + PRODUCT_QNA_URL_POSTFIX, productId);

            case ORDER_DETAIL:
                orderId = bundle != null ? bundle.getString("orderId", null) : null;
                url = bundle != null ? bundle.getString("orderDetailUrl", null) : null;
                // With an orderId, the detail URL is built on the user host. Without one, the
                // prebuilt "orderDetailUrl" extra is used, which may be null.
                return orderId == null ? url : String.format(WEB_URL_ECSTORE_USER_URL + ORDER_DETAIL_URL_POSTFIX, orderId);
            // ECwebview common webpages
            case SUPER_POINT:
            case SUPER_REWARD_SUCCESS:
            case CAMPAIGN_PAGE:
            case STORE_COMMON_WEBPAGE:
            case COMMON_WEBPAGE:
                // These five types all take a full URL from the "commonWebPage" extra.
                return bundle != null ? bundle.getString("commonWebPage", null) : null;
            default:
        }
        // Reached through the empty default, which covers BOOTH_MAIN_PAGE.
        return null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void init() {
        // Remote content debugging is switched on only for debug or dogfood builds.
        // setWebContentsDebuggingEnabled is static, so it applies to every WebView in the process.
        if (ECSuperEnvironment.getBuildType().isDebugOrDogfood()) {
            setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSetting = getSettings();
        webSetting.setSupportZoom(true);
        // JavaScript has to stay on, because jsCssLoading injects its script through a javascript:
        // URL.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // 將預設編碼設定為 utf-8
        webSetting.setDefaultTextEncodingName("utf-8");
        //設定自訂的Agent
        webSetting.setUserAgentString(UserAgentUtilsKt.appendCustomAgent(webSetting.getUserAgentString()));

        setWebViewClient(new WebViewClient() {
            // May run more than once per navigation. Only the call at 100% progress goes on, so
            // injection comes before the listener hears of the page, and this includes pages
            // loaded by loadHtmlData.
            public void onPageFinished(WebView view, String url) {
                ECLog.d("ec_web", "onPageFinished url=" + url + ", title=" + view.getTitle() + ", progress=" + view.getProgress());
                if (url == null) {
                    return;
                }
                if( view.getProgress() != 100 ) return;
                jsCssLoading();
                // A load started by loadHtmlData uses up the flag here and skips the listener.
                // Clearing the flag means the following page reports again.
                if (mIsNoNeedReload) {
                    mIsNoNeedReload = false;
                } else {
                    // URLs whose parsed path is null, such as opaque ones like about:blank, are
                    // not reported.
                    Uri uri = Uri.parse(url);
                    if (uri != null && uri.getPath() != null && mListener != null) {
                        mListener.onPageFinished(view, url);
                    }
                }
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new document has none of the injected script, so the flag is reset and the
                // next finished load injects again.
                mIsJsCssInjected = false;
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ECLog.d("ec_web", "ECWebView url=" + url);
                // Both signal URLs are matched ignoring case and consumed by returning true, so
                // WebView never tries to load them. Only cssReady reaches the listener; domReady
                // is just logged.
                if (url.equalsIgnoreCase("ecstorewebview://domReady")) {
                    ECLog.d("ec_web", "webpage loaded");
                } else if (url.equalsIgnoreCase("ecstorewebview://cssReady")) {
                    ECLog.d("ec_web", "css loaded");
                    if(mListener != null) {
                        mListener.onPageWithCSSFinished();
                    }

                } else {
                    // Every other URL is delegated to the listener. Without a listener, returning
                    // false lets WebView load it normally.
                    if (mListener != null) {
                        return mListener.shouldOverrideUrlLoading(view, url);
                    }
                    return false;
                }
                return true;
            }
            // Without a listener, SSL errors cancel the load. With one, the listener is left to
            // call proceed or cancel on the handler.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (mListener != null) {
                    mListener.onReceivedSslError(view, handler, error);
                } else {
                    handler.cancel();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Forwarding happens only for types whose needConsoleMessage is true. getUrl()
                // here is WebView's no-argument current-URL method, not the private URL builder.
                if (mPageType != null && mPageType.needConsoleMessage() && consoleMessage != null) {
                    SplunkTracker.logWebViewConsoleMessage(mPageType, getUrl(), consoleMessage.message(), consoleMessage.lineNumber());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // In functional-test builds the alert result is confirmed immediately.
                if (ECSuperEnvironment.getBuildType().isFunctionalTest()) {
                    result.confirm();
                }
                return false;
            }
            // The listener sees progress before the default handling runs.
            public void onProgressChanged(WebView view, int newProgress) {
                if( mListener != null ) {
                    mListener.onProgressChanged(view, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            public synchronized void onReceivedTitle(WebView view, String title) {
                ECLog.d("ec_web", "receive onReceivedTitle() from web " + view.getUrl() + ", and title " + title);
                super.onReceivedTitle(view, title);
            }
        });

        // Analytics registration errors are caught and printed, so they cannot stop the view from
        // being constructed.
        try {
            OathAnalytics.trackWebView(this, status -> Log.d("ec_web", "OathAnalytics.trackWebView onCompleted status: " + status));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single javascript: URL holding compressed.js and, for header-hiding types, an
     * ECSWV.addCSS call carrying compressed.css inside single quotes. The CSS asset therefore must
     * not contain an unescaped single quote. The guard means repeated onPageFinished calls for one
     * document inject only once.
     */
    private void jsCssLoading() {
        if (mIsJsCssInjected) {
            // the js/css has been injected
            return;
        }

        StringBuilder injectCSSJS = new StringBuilder();
        injectCSSJS.append(readScript("compressed.js"));
        if (mPageType != null && mPageType.needHideHeader()) {
            String _css_ = readScript("compressed.css");
            injectCSSJS.append(" ECSWV.addCSS('");
            injectCSSJS.append(_css_);
            injectCSSJS.append("')");
        }

        // The trailing ";" ends the last statement. The flag is set right after the load call, so
        // later finish events for the same document return early.
        this.loadUrl("javascript:" + injectCSSJS.toString() + ";");
        mIsJsCssInjected = true;
        Log.d("ec_web", "jsCssLoading: inject CSS & JS");
    }

    /**
     * Reads an asset file in the platform default charset and joins its lines with the line breaks
     * dropped, so neither asset may depend on line breaks. On IOException the stack trace is
     * printed and whatever was read so far is returned.
     */
    private String readScript(String fileName) {
        StringBuilder contentBuilder = new StringBuilder();

        InputStream is = null;
        BufferedReader in = null;
        try {
            is = getContext().getAssets().open(fileName);
            in = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
            String str;
            while ((str = in.readLine()) != null) {
                contentBuilder.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream it wraps. The separate close of is covers
            // the case where the reader was never created.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return contentBuilder.toString();
    }


    @Override
    public IScrollable.OnScrollListener getOnScrollListener() {
        return mScrollListener;
    }
    /**
     * Always reports scrolling as enabled, whatever setScrollListenerEnabled was given.
     */
    @Override
    public boolean isScrollEnabled() {
        // enabled scroll move
        return true;
    }

    /**
     * A function used to load the web data (html content) into view.
     * @param data The html content.
     *
     * If 'null' is passed as data, then nothing is loaded.
     */
    public void loadHtmlData(String data, PageType page){
        // The type is recorded even when data is null, so later callbacks use it although nothing
        // new is loaded.
        mPageType = page;
        ECLog.d("ec_web", "loadHtmlData()");

        if( data != null ) {
            // For this load, onPageFinished still injects the script but skips the listener
            // callback.
            mIsNoNeedReload = true;

            // The HTML is rendered as if it came from the product-detail URL on the base host,
            // whatever the page type, so relative links resolve against that host.
            this.loadDataWithBaseURL(WEB_URL_ECSTORE_BASE_URL+PRODUCT_DETAILS_URL_POSTFIX, data, "text/html", "UTF-8", null/*historyUrl if not null*/);
            // The breadcrumb records the page type together with the full HTML content.
            YCrashManager.leaveBreadcrumb(String.format("type=%1$s; content=%2$s", page, data));

        }
    }

    /***
     * load the page of the given type into the view.
     * @param bundle
     *      page parameters
     */
    public void loadWebPage(@Nullable Bundle bundle, PageType page) {
        // Set before the URL is resolved, so the type changes even when getUrl returns null.
        mPageType = page;

        String url = getUrl(bundle, page);
        ECLog.d("ec_web", "loadWebPage() url= " + url);
        // A null URL loads nothing and leaves the current page in place.
        if (url != null) {
            try {
                // sync A cookies to WebView
                CookieManager cookieManager = CookieManager.getInstance();
                ACookieData data = ACookieProvider.getInstance(getContext()).getACookieByUrl(url);
                if (data != null) {
                    String domain = data.getA1CookieHttpCookie().getDomain();
                    if (!TextUtils.isEmpty(domain)) {
                        cookieManager.setCookie(domain, data.getA1CookieString());
                        cookieManager.setCookie(domain, data.getA3CookieString());
                        cookieManager.setCookie(domain, data.getA1sCookieString());
                    }
                }
            } catch (Exception e) {
                YCrashManager.leaveBreadcrumb(e.getMessage());
                SplunkTracker.logEvent("webview", new PWTelemetryParamsBuilder()
                        .severity("warn")
                        .type("information")
                        .url(url)
                        .message(e.getMessage())
                        .build());
            }
            this.loadUrl(url);
            YCrashManager.leaveBreadcrumb(String.format("type=%1$s; url=%2$s", page, url));
        }
    }


    /**
     * clean msg while onDetach
     */
    @Override
    protected void onDetachedFromWindow() {
        // Passing null matches every token, so all pending callbacks and messages on mHandler are
        // dropped before detaching.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * When over scrolled
     */
    @Override
    public final void onGestureOverScrolled(boolean isTop) {
        // Over-scroll reports come from the TabOverScrollGestureDetector created in onTouchEvent.
        // They reach the listener only while forwarding is enabled.
        if (mEnableScrollListener && mScrollListener != null) {
            mScrollListener.onOverScrolled(isTop);
        }
    }

    /**
     * When key down, go back in history on the back key if possible
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first, telling the listener before goBack. With no history
        // left, the key goes to the default handling so the host can react.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            if( mListener != null ) {
                mListener.onGoBack();
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * When scroll change
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Positions are forwarded after the superclass has applied the scroll.
        if (mEnableScrollListener) {
            if (mScrollListener != null) {
                mScrollListener.onScroll(this, l, t);
            }
        }
    }

    /**
     * When touch event
     */

    public boolean onTouchEvent(MotionEvent ev) {
        // The detector is created on the first touch, with this view as both scroll target and
        // over-scroll listener. It only observes the event; the superclass still handles it for
        // normal scrolling.
        if(mScrollGestureDetector == null) {
            mScrollGestureDetector = new TabOverScrollGestureDetector(getContext(), this, this);
        }
        mScrollGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Passing null detaches the listener. Every callback checks for null, and SSL errors are then
     * cancelled.
     */
    public void setOnECWebViewEventListener(@Nullable OnECWebViewEventListener listener) {
        mListener = listener;
    }

    /**
     * Register a callback to be invoked when scrolled
     */
    @Override
    public void setOnScrollListener(final IScrollable.OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * Disabling stops scroll and over-scroll forwarding but keeps the registered listener.
     */
    public void setScrollListenerEnabled(boolean isEnabled) {
        mEnableScrollListener = isEnabled;
    }
}
