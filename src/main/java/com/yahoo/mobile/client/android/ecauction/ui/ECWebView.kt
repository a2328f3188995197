/*
 * Wraps Android's WebView for the app's web pages: each of the three constructors applies the same
 * zoom, JavaScript, encoding and user-agent settings, registers a JavaScript bridge, and installs
 * a WebViewClient and WebChromeClient that forward page events to one optional
 * OnECWebViewEventListener. Callers usually turn a PageType plus Bundle arguments into a URL with
 * getUrl, then open it with loadWebPage. loadWebPage first copies the account's cookies into the
 * shared CookieManager and then loads with an extra app header. The page callbacks time each load
 * for the performance tracker, count redirects in redirectedCount, and report a page whose title
 * matches a known error title as an error. The companion holds URL constants, the base host,
 * cookie helpers and the last started URL, and all instances share them.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.AttrRes

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.utils.TimeMeasurer
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.fragments.ECAdExpireFragment
import com.yahoo.mobile.client.android.ecauction.fragments.MetroExpressPickupFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SellerAdTraceWeeklyReportFragment
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.UiThreadUtils

import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets

class ECWebView : WebView {

    /**
     * Set to true only by destroy; once true, loadUrl and loadUrlWithAppHeader return without
     * loading anything.
     */
    var isDestroy: Boolean = false
        private set
    /**
     * Counts history updates that arrive after a page starts and before it finishes. Example: if
     * doUpdateVisitedHistory fires three times between onPageStarted and onPageFinished, this
     * reads 3. The next shouldOverrideUrlLoading after the page finished sets it back to 0.
     */
    var redirectedCount = 0

    companion object {

        private const val TAG = "ECWebView"

        const val WEB_URL_ECAUCTION_TYPE_PRODUCT_ITEM = "item/"

        const val WEB_URL_ECAUCTION_TYPE_CATEGORY = "-category.html"
        const val WEB_URL_ECAUCTION_TYPE_CATEGORY_LEAF = "-category-leaf.html"

        /**
         * Host that most relative paths here are appended to. It starts as the production web
         * host, and in non-release builds each constructor reassigns it through setupEnvironment.
         * As a static field, every instance and every Java caller shares it.
         */
        @JvmField
        var WEB_URL_ECAUCTION_BASE_URL = AucEnvironment.ApiEnv.Production.webHost

        const val WEB_URL_ECAUCTION_REGISTRATION_PROFILE = "tw/register/register_user_profile"
        const val WEB_URL_ECAUCTION_REGISTRATION_DISPATCH = "tw/register/dispatch"
        const val WEB_URL_ECAUCTION_TYPE_PROMOTION_IN_CART: String = "tw/show/my_promotion_shop_list"

        // promotion
        const val WEB_URL_ECAUCTION_TYPE_PROMOTION: String = "/tw/show/activity/join?id="

        const val WEB_URL_SETTINGS_ABOUT_AUCTIONS = "https://tw.help.portal.example/kb/SLN35160.html"
        const val WEB_URL_SETTINGS_TOS = "https://tw.bid.portal.example/help/new_auc/policy/tos.html"
        const val WEB_URL_POINTS = "https://tw.user.mall.portal.example/my/point"
        const val WEB_URL_CUP = "https://tw.cards.portal.example/?ref=app&isApp=1"
        private const val WEB_URL_LOGIN_DOMAIN = "https://login.portal.example/"
        const val WEB_URL_LOGIN_PERSONAL_INFO = (WEB_URL_LOGIN_DOMAIN + "account/personalinfo")

        // INIT URL with isApp=1 param to specific requesting from mobile
        const val POINTS_INIT_URL = "$WEB_URL_POINTS?isApp=1"

        const val WEB_URL_YAHOO_DOMAIN = "portal.example"
        private const val WEB_URL_2LC_HOST = "https://edit.portal.example/"
        const val WEB_URL_2LC_URL = (WEB_URL_2LC_HOST
            + "config/ylc_check?.lang=zh-Hant-TW&.done=https%3A%2F%2Flogin.portal.example%2Ffs%2F1.0%2Fgetauthdata")

        const val URL_2LC_DONE = WEB_URL_LOGIN_DOMAIN + "fs/1.0/getauthdata"

        /**
         * This val and the other vals built from WEB_URL_ECAUCTION_BASE_URL are computed once,
         * when the companion initializes, so they keep the host the base URL held at that moment.
         * A later setupEnvironment reassignment does not change them, whereas getUrl's branches
         * read the base URL on each call.
         */
        val WEB_URL_AUCTION_REGISTER_STEP1: String = (WEB_URL_ECAUCTION_BASE_URL
            + "register/register_profile")

        val WEB_URL_AUCTION_REGISTER_STEP2: String = (WEB_URL_ECAUCTION_BASE_URL
            + "register/register_mobile_auth")

        @JvmField
        val WEB_URL_AUCTION_REGISTER_STEP3: String = (WEB_URL_ECAUCTION_BASE_URL
            + "register/register_completed")

        val WEB_URL_AUCTION_REGISTER_EDIT: String = (WEB_URL_ECAUCTION_BASE_URL
            + "register/edit_profile")

        val WEB_URL_AUCTION_REGISTER_SMS: String = (WEB_URL_ECAUCTION_BASE_URL
            + WEB_URL_ECAUCTION_REGISTRATION_DISPATCH)

        val WEB_URL_AUCTION_REGISTER_CANCEL: String = WEB_URL_ECAUCTION_BASE_URL + "myauc"

        val WEB_URL_AUCTION_REGISTER_ERROR: String = (WEB_URL_ECAUCTION_BASE_URL
            + "register/register_mobile_to_completed")

        val WEB_URL_AUCTION_REGISTER_MOBILE_AUTH = WEB_URL_ECAUCTION_BASE_URL + "mobile_auth/auth/mobile_show"

        // chatroom video cert
        val WEB_URL_CHAT_VIDEO_POLICY_URL = WEB_URL_ECAUCTION_BASE_URL + "help/new_auc/policy/auc_messenger.html"


        // Cart OTP
        const val WEB_URL_CART_OTP = "tw.billing.portal.example/mobile_auth/otp"

        // Shopping activity URL
        const val WEB_URL_SHOPPING_ACTIVITY_MOBILE: String = "https://m.tw.buy.portal.example/activity/"
        const val WEB_URL_SHOPPING_ACTIVITY: String = "https://tw.buy.portal.example/activity/"

        const val WEB_URL_AUCTION_REGISTER_EDIT_MANAGER = "https://edit.portal.example/commchannel/manage"

        // promo web url
        const val WEB_URL_PROMO: String = "http://tw.promo.portal.example/"
        const val WEB_URL_PROMO_BID: String = "https://tw.promo.bid.portal.example/"

        // shopping mall activity url
        const val WEB_URL_MALL_ACTIVITY: String = "https://tw.mall.portal.example/activity"

        const val WEB_URL_LEGAL_NAME_VERIFICATION = "https://aucpay.blog.example/certification"

        const val WEB_URL_CHAT_BLACKLIST_MANAGEMENT_URL = "myauc/chat/blacklist"
        const val WEB_URL_CHAT_AUTO_QNA_MANAGEMENT_URL = "myauc/chat/quickqna"

        const val WEB_URL_CHAT_SERVICE_POLICY_URL = "help/new_auc/policy/auc_messenger.html"

        const val WEB_USER_VOICE_URL = "https://io.help.portal.example/contact/index?page=contact&locale=zh_TW&y=PROD_TWAUCT"

        const val WEB_URL_EU_BLOCK = "https://static.portal.example/zq/static/page/gdpr-eu-block-app.html"

        /**
         * Paths appended to the base host; getUrl uses the cart-list one and the first checkout
         * one.
         */
        const val CARTLIST_URL_POSTFIX = "cart/overview"
        const val CHECKOUT_STEP1_URL_POSTFIX = "cart"
        const val CHECKOUT_STEP2_URL_POSTFIX = "checkout/orderConfirm"
        const val CHECKOUT_STEP3_URL_POSTFIX = "checkout/ordercompleteApp"
        const val WEB_PATH_CHAT_PROSECUTE = "abuse"
        const val DISCOVERY_STREAM_URL = "/discoveryStream"

        /**
         * Bundle keys that getUrl reads for the page types that need caller-supplied values.
         */
        const val ARG_PAGE_TYPE = "page_type"
        const val ARG_PRODUCT_ID = "product_id"
        const val ARG_CHECKOUT_QUERY = "checkout_query"
        const val ARG_PROMOTION_URL = "promotion_url"
        const val ARG_ESCROW_URL = "escrow_url"
        const val ARG_CHAT_PROSECUTE = "chat_prosecute"

        // metro express
        const val WEB_URL_METRO_EXPRESS_URL = "myauc/metro-express/setup"
        const val WEB_URL_METRO_EXPRESS_RULE =
            "https://tw.promo.portal.example/2019auction/metro-express/rule.html"
        const val WEB_URL_METRO_EXPRESS_PICKUP_URL = "myauc/metro-express/pickup"

        // ad dashboard
        const val WEB_URL_ADVERTISEMENT_DASHBOARD = "https://tw.bid.portal.example/myauc/ad_dashboard"

        const val WEB_MY_ACCOUNT_ESCROW_WITHDRAW_PATH = "myauc/withdrawal/apply"

        /**
         * Sent as an extra request header by loadUrlWithAppHeader, so only loads started through
         * loadWebPage carry it; plain loadUrl calls do not.
         */
        private const val HEADER_FROM_APP_KEY = "x-from-app"
        private const val HEADER_FROM_APP_VALUE = "Android"

        private const val MIME_TYPE_HTML = "text/html"
        /**
         * Error code handed to onPageReceivedError when onPageFinished flags a page by its title
         * rather than through onReceivedError.
         */
        private const val WEBPAGE_ERROR_CODE = -999
        /**
         * onPageFinished searches this string with indexOf for the current page title. A title
         * therefore counts as an error title when it appears anywhere inside this string, whether
         * it is a whole phrase such as Access Denied or only part of one.
         */
        private const val WEBPAGE_ERROR_HTML_TITLE = "The page cannot be found,Access Denied,Webpage not available"

        /**
         * Copies the signed-in account's cookies into the process-wide CookieManager, or clears
         * every cookie when the user is signed out. It then adds the A1, A3 and A1S cookie strings
         * that the account manager returns for the cached urlString. loadWebPage caches its URL
         * before calling this, so the URL-specific cookies belong to the page about to load.
         */
        fun refreshWebViewCookies() {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            if (ECAccountManager.instance.isLogin) {
                // Called before accountHttpCookies is read, so the copy is taken after any
                // refresh.
                ECAccountManager.instance.refreshCookiesIfExpired()
                for (cookie in ECAccountManager.instance.accountHttpCookies.orEmpty()) {
                    // May need to deal with cookie having same key but different path.
                    if (cookie.domain.isNullOrEmpty()) continue

                    // The cookie's domain is used as the URL argument and its string form as the
                    // value; cookies with a null or empty domain are skipped because setCookie has
                    // no URL to attach them to.
                    cookieManager.setCookie(cookie.domain, cookie.toString())
                }
            } else {
                removeAllCookies()
            }

            // Runs whether or not the user is signed in, but only when a non-empty URL has been
            // cached; a null or empty urlString skips it.
            urlString?.takeIf { it.isNotEmpty() }?.let { url ->
                ECAccountManager.instance.getACookieDataByUrl(url)?.let { aCookieData ->
                    val domain = aCookieData.a1CookieHttpCookie.domain ?: return
                    // All three strings are set on the A1 cookie's domain; if that domain is null,
                    // the elvis return above exits the whole function and none of them is set.
                    cookieManager.setCookie(domain, aCookieData.a1CookieString)
                    cookieManager.setCookie(domain, aCookieData.a3CookieString)
                    cookieManager.setCookie(domain, aCookieData.a1sCookieString)
                }
            }
        }

        /**
         * Clears both session and persistent cookies from the shared CookieManager, which affects
         * every WebView in the process; the null callbacks mean completion is not awaited.
         */
        fun removeAllCookies() {
            CookieManager.getInstance().apply {
                removeSessionCookies(null)
                removeAllCookies(null)
            }
        }

        // cached urlstring to check the login url whether need to refresh cookies
        private var urlString: String? = null
    } // end of Companion object

    /**
     * Loads with the x-from-app header added, and does nothing once destroy has run. The call goes
     * through UiThreadUtils.runOnUiThread so the load is issued on the UI thread. It calls
     * super.loadUrl directly, bypassing this class's loadUrl override.
     */
    private fun loadUrlWithAppHeader(url: String) {
        if (isDestroy) return

        val additionalHttpHeaders: MutableMap<String, String> =
            mutableMapOf(HEADER_FROM_APP_KEY to HEADER_FROM_APP_VALUE)
        UiThreadUtils.runOnUiThread { super.loadUrl(url, additionalHttpHeaders) }
    }

    // Title of the current page, used to detect error pages
    private var webContentTitle: String? = null

    // Web Performance Tracker
    private lateinit var timeMeasurer: TimeMeasurer

    // Upper bound for the measured height; -1 means no limit
    private var maxHeight = -1

    /**
     * Bridge object that every constructor registers under the name interception; page scripts
     * call its methods, and shouldOverrideUrlLoading clears the requests it stores.
     */
    private val jiFace = JIFace()

    /**
     * Receives calls from page JavaScript through the interception bridge and keeps the latest
     * form submission, ajax request and referer URL. Page scripts can reach only the methods
     * annotated with JavascriptInterface, and Android invokes them on a background thread rather
     * than the UI thread.
     */
    private class JIFace {
        // Latest form submission from customSubmit; each new call replaces it, and the start of
        // every shouldOverrideUrlLoading sets it to null.
        var nextFormRequest: FormRequest? = null
        var nextAjaxRequest: AjaxRequest? = null

        @Suppress("unused")
        @JavascriptInterface
        fun customAjax(method: String?, body: String?, baseUri: String?) {
            Log.d(TAG, "customAjax: $method : $body")
            // Only the most recent ajax call is kept; a new call overwrites the earlier one.
            nextAjaxRequest = AjaxRequest(method, body, baseUri)
        }

        @Suppress("unused")
        @JavascriptInterface
        fun customSubmit(
                json: String?,
                action: String?,
                method: String?,
                enctype: String?,
                baseUri: String?
        ) {
            Log.d(TAG, "customSubmit: $action : $json")
            // A null action, or one beginning with http, is used unchanged; any other action is
            // resolved against baseUri.
            val fullAction =
                    if (null == action || action.startsWith("http")) {
                        action
                    } else {
                        try {
                            val baseUrl = URL(baseUri)
                            // Resolution follows java.net.URL rules: with a base path ending in
                            // /shop/list and action save, the result ends in /shop/save, while an
                            // action starting with / replaces the whole path.
                            URL(baseUrl, action).also { Log.d(TAG, "customSubmit: new action: $it") }.toString()
                        } catch (e: MalformedURLException) {
                            // A null or unparsable baseUri throws MalformedURLException, and in
                            // that case the unresolved action is kept.
                            Log.e(TAG, e.toString())
                            action
                        }
                    }
            nextFormRequest = FormRequest(json, fullAction, method, enctype)
        }

        @Suppress("unused")
        @JavascriptInterface
        fun setRefererUrl(url: String?) {
            Log.d(TAG, "set Referer Url: $url")
            refererUrlString = url
        }

        var refererUrlString: String? = null
    }

    /**
     * Identifies which web page getUrl should build; CHECKOUT_STEP3 and UNKNOWN map to no URL, and
     * several types also need values from the arguments Bundle.
     */
    enum class PageType {
        CART_LIST,
        CHECKOUT,

        @Suppress("unused")
        CHECKOUT_STEP3,
        PRODUCT_DETAILS,

        LOGIN_2LC,
        USER_VOICE,
        PROMOTION,
        AUCTION_REGISTER,
        AUCTION_EDIT,
        AUCTION_SMS,
        LEGAL_NAME_VERIFICATION,
        CHAT_PROSECUTE,
        CHAT_SERVICE_POLICY,
        CHAT_BLACKLIST_MANAGEMENT,
        CHAT_AUTO_QNA_MANAGEMENT,
        EU_BLOCK,
        METRO_EXPRESS,
        METRO_EXPRESS_PICKUP,
        METRO_EXPRESS_DESCRIPTION,
        AD_EXPIRE,
        AD_DASHBOARD,
        SELLER_AD_TRACE_WEEKLY_REPORT,
        ESCROW,
        ESCROW_GUIDANCE,
        UNKNOWN,
    }

    /**
     * Programmatic constructor. The other two constructors repeat this same setup line for line,
     * so a change to one must be copied to all three to keep instances alike.
     */
    constructor(context: Context) : super(context) {

        // Non-release builds allow remote debugging of page contents and point
        // WEB_URL_ECAUCTION_BASE_URL at the configured environment's host before any URL is built.
        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            WebView.setWebContentsDebuggingEnabled(true)
            setupEnvironment()
        }

        // Created before the clients are installed so that onPageStarted and onPageFinished can
        // call diffTime; as a lateinit field, it must be assigned before the first page callback.
        timeMeasurer = TimeMeasurer("ECWebView")

        settings.apply {
            // Enable built-in zoom controls
            builtInZoomControls = true
            // Enable zoom and hide zoom control UI
            setSupportZoom(true)
            displayZoomControls = false

            setLoadWithOverviewMode(true)
            useWideViewPort = true

            // Built from the default user agent string these settings still hold, so it has to be
            // computed before anything else replaces userAgentString.
            userAgentString = getAucUserAgent(this)

            javaScriptEnabled = true

            setDomStorageEnabled(false)
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Exposes jiFace to page scripts as window.interception, which works only because
        // javaScriptEnabled was turned on just above.
        addJavascriptInterface(jiFace, "interception")

        // isPageFinished is private to this client object, while redirectedCount, webContentTitle
        // and isNoNeedReload belong to the view itself.
        val webClient = object : WebViewClient() {
            // Starts true so that the first navigation resets redirectedCount; it turns false only
            // in onPageStarted, for a URL whose path is not null.
            var isPageFinished = true

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every navigation decision drops any form or ajax request captured from the
                // previous page.
                jiFace.nextAjaxRequest = null
                jiFace.nextFormRequest = null

                // A navigation arriving while a page is still loading keeps the count running;
                // only a navigation after a finished page starts again from 0.
                if (isPageFinished) {
                    redirectedCount = 0
                }

                // With a null URL or no listener this returns false, so WebView loads the URL
                // itself; otherwise the listener decides, and true stops the load.
                return url?.let { listener?.shouldOverrideUrlLoading(view, it) ?: false } ?: return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Just a cache to keep url in short way.
                urlString = url
                // urlString is cached before the null check, so a null url also clears the URL
                // that refreshWebViewCookies reads.
                url ?: return

                // A load started by loadHtmlData sets this flag. Whichever of onPageStarted or
                // onPageFinished sees it first clears it and returns early, skipping timing and
                // listener calls for that callback only.
                if (isNoNeedReload) {
                    isNoNeedReload = false
                    return
                }

                url.let { Uri.parse(it) }?.let { uri ->
                    // Only handle urls that have a path
                    if (null != uri.path) {
                        timeMeasurer.diffTime() // reset time start point
                        // Marks the page as loading, so doUpdateVisitedHistory counts redirects
                        // until onPageFinished runs.
                        isPageFinished = false

                        listener?.onPageStarted(view, url, favicon)
                    }
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)

                if (!isPageFinished) {
                    redirectedCount++
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Set before the null and flag checks so that a finished load always stops
                // redirect counting, even when the rest of the method is skipped.
                isPageFinished = true

                url ?: return

                if (isNoNeedReload) {
                    isNoNeedReload = false
                    return
                }
                Uri.parse(url)?.let { uri ->
                    if (null != uri.path) {
                        // Web Performance Tracker

                        val pageLoadTime = timeMeasurer.diffTime()
                        // pageLoadTime is the time since diffTime was last called, normally the
                        // reset in onPageStarted; it is sent with the parsed URI to the
                        // performance tracker.
                        SplunkTracker.logWebPerformance(uri, pageLoadTime)

                        // When webContentTitle is null the test is null != -1, which is true, but
                        // the inner let then does nothing, so an error is reported only when the
                        // last non-blank title is found inside WEBPAGE_ERROR_HTML_TITLE. Example:
                        // the title Webpage not available gives a non-negative index, so the
                        // listener receives onPageReceivedError with -999 and that title, followed
                        // by onPageFinished.
                        if (webContentTitle?.let { WEBPAGE_ERROR_HTML_TITLE.indexOf(it) } != -1) {
                            listener?.let {
                                webContentTitle?.let { title ->
                                    it.onPageReceivedError(view, WEBPAGE_ERROR_CODE, title/*description*/, url/*failingUrl*/)
                                }
                            }
                        }
                        // Called for every finished page that has a path, including one just
                        // reported as an error.
                        listener?.onPageFinished(view, url)
                    }
                }
            }

            // Forwards WebView's own load errors unchanged; title-based errors come through
            // onPageFinished instead.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onPageReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                ECSuperEnvironment.getBuildType().isDebug?.let { isDebug ->
                    when {
                        isDebug -> {
                            handler?.proceed()
                        }
                        handler != null -> handler.cancel()
                        else -> return
                    }
                }
            }
        }

        webViewClient = webClient

        val webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                listener?.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d(TAG, "onConsoleMessage: ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.let { myTitle ->
                    if (myTitle.trim { it <= ' ' }.isNotEmpty()) {
                        webContentTitle = myTitle
                        listener?.onReceivedTitle(myTitle)
                    }
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                Log.d(TAG, "onShowFileChooser() invoked")
                // With a listener set, the listener takes over filePathCallback and this returns
                // true; without one, WebChromeClient's default handling applies.
                val result = listener?.run {
                    onShowFileChooser(filePathCallback)
                    true
                }
                return result ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }

        webChromeClient?.let {
            setWebChromeClient(it)
        }

        isDestroy = false

    }

    /**
     * Constructor used when a layout XML file is inflated; its body is the same setup as the
     * single-argument constructor.
     */
    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            WebView.setWebContentsDebuggingEnabled(true)
            setupEnvironment()
        }

        timeMeasurer = TimeMeasurer("ECWebView")

        settings.apply {
            // Enable built-in zoom controls
            builtInZoomControls = true
            // Enable zoom and hide zoom controls UI
            setSupportZoom(true)
            displayZoomControls = false

            setLoadWithOverviewMode(true)
            useWideViewPort = true

            userAgentString = getAucUserAgent(this)

            javaScriptEnabled = true

            setDomStorageEnabled(false)
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        addJavascriptInterface(jiFace, "interception")

        val webClient = object : WebViewClient() {
            var isPageFinished = true

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                jiFace.nextAjaxRequest = null
                jiFace.nextFormRequest = null

                if (isPageFinished) {
                    redirectedCount = 0
                }

                return url?.let { listener?.shouldOverrideUrlLoading(view, it) ?: false } ?: return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Just a cache to keep url in short way.
                urlString = url
                url ?: return

                if (isNoNeedReload) {
                    isNoNeedReload = false
                    return
                }
                url.let { Uri.parse(it) }?.let { uri ->
                    // Only handle urls that have a path
                    if (null != uri.path) {
                        timeMeasurer.diffTime() // reset time start point
                        isPageFinished = false

                        listener?.onPageStarted(view, url, favicon)
                    }
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)

                if (!isPageFinished) {
                    redirectedCount++
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                isPageFinished = true

                url ?: return

                if (isNoNeedReload) {
                    isNoNeedReload = false
                    return
                }
                Uri.parse(url)?.let { uri ->
                    if (null != uri.path) {
                        // Web Performance Tracker

                        val pageLoadTime = timeMeasurer.diffTime()
                        SplunkTracker.logWebPerformance(uri, pageLoadTime)

                        if (webContentTitle?.let { WEBPAGE_ERROR_HTML_TITLE.indexOf(it) } != -1) {
                            listener?.let {
                                webContentTitle?.let { title ->
                                    it.onPageReceivedError(view, WEBPAGE_ERROR_CODE, title/*description*/, url/*failingUrl*/)
                                }
                            }
                        }
                        listener?.onPageFinished(view, url)
                    }
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onPageReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                ECSuperEnvironment.getBuildType().isDebug?.let { isDebug ->
                    when {
                        isDebug -> {
                            handler?.proceed()
                        }
                        handler != null -> handler.cancel()
                        else -> return
                    }
                }
            }
        }

        webViewClient = webClient

        val webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                listener?.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d(TAG, "onConsoleMessage: ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.let { myTitle ->
                    if (myTitle.trim { it <= ' ' }.isNotEmpty()) {
                        webContentTitle = myTitle
                        listener?.onReceivedTitle(myTitle)
                    }
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                Log.d(TAG, "onShowFileChooser() invoked")
                val result = listener?.run {
                    onShowFileChooser(filePathCallback)
                    true
                }
                return result ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }

        webChromeClient?.let {
            setWebChromeClient(it)
        }

        isDestroy = false

    }

    /**
     * Constructor that also takes a default style attribute; its body is the same setup as the
     * other two.
     */
    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            WebView.setWebContentsDebuggingEnabled(true)
            setupEnvironment()
        }

        timeMeasurer = TimeMeasurer("ECWebView")

        settings.apply {
            // Enable built-in zoom controls
            builtInZoomControls = true
            // Enable zoom and hide zoom controls UI
            setSupportZoom(true)
            displayZoomControls = false

            setLoadWithOverviewMode(true)
            useWideViewPort = true

            userAgentString = getAucUserAgent(this)

            javaScriptEnabled = true

            setDomStorageEnabled(false)
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        addJavascriptInterface(jiFace, "interception")

        val webClient = object : WebViewClient() {
            var isPageFinished = true

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                jiFace.nextAjaxRequest = null
                jiFace.nextFormRequest = null

                if (isPageFinished) {
                    redirectedCount = 0
                }

                return url?.let { listener?.shouldOverrideUrlLoading(view, it) ?: false } ?: return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Just a cache to keep url in short way.
                urlString = url
                url ?: return

                if (isNoNeedReload) {
                    isNoNeedReload = false
                    return
                }
                url.let { Uri.parse(it) }?.let { uri ->
                    // Only handle urls that have a path
                    if (null != uri.path) {
                        timeMeasurer.diffTime() // reset time start point
                        isPageFinished = false

                        listener?.onPageStarted(view, url, favicon)
                    }
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)

                if (!isPageFinished) {
                    redirectedCount++
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                isPageFinished = true

                url ?: return

                if (isNoNeedReload) {
                    isNoNeedReload = false
                    return
                }
                Uri.parse(url)?.let { uri ->
                    if (null != uri.path) {
                        // Web Performance Tracker

                        val pageLoadTime = timeMeasurer.diffTime()
                        SplunkTracker.logWebPerformance(uri, pageLoadTime)

                        if (webContentTitle?.let { WEBPAGE_ERROR_HTML_TITLE.indexOf(it) } != -1) {
                            listener?.let {
                                webContentTitle?.let { title ->
                                    it.onPageReceivedError(view, WEBPAGE_ERROR_CODE, title/*description*/, url/*failingUrl*/)
                                }
                            }
                        }
                        listener?.onPageFinished(view, url)
                    }
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onPageReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                ECSuperEnvironment.getBuildType().isDebug?.let { isDebug ->
                    when {
                        isDebug -> {
                            handler?.proceed()
                        }
                        handler != null -> handler.cancel()
                        else -> return
                    }
                }
            }
        }

        webViewClient = webClient

        val webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                listener?.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d(TAG, "onConsoleMessage: ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.let { myTitle ->
                    if (myTitle.trim { it <= ' ' }.isNotEmpty()) {
                        webContentTitle = myTitle
                        listener?.onReceivedTitle(myTitle)
                    }
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                Log.d(TAG, "onShowFileChooser() invoked")
                val result = listener?.run {
                    onShowFileChooser(filePathCallback)
                    true
                }
                return result ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }

        webChromeClient?.let {
            setWebChromeClient(it)
        }

        isDestroy = false

    }

    /**
     * Reassigns the shared base host from the current API environment. Because the host is shared,
     * the change applies from then on to getUrl, loadHtmlData and every other instance.
     */
    private fun setupEnvironment() {
        WEB_URL_ECAUCTION_BASE_URL = AucEnvironment.getApiEnv().webHost
    }

    /**
     * Appends the package name, the app version and getCustomUserAgent to the WebView's default
     * user agent, separated by spaces. Example: default agent D, package p and version 1.2 give D
     * p/1.2 followed by the custom part.
     */
    private fun getAucUserAgent(aucUserAgent: WebSettings): String {
        val context = ECSuperEnvironment.getContext()
        val appVersionName = context
            .packageManager.let { packageManager ->
                try {
                    context.packageName.let { packageName ->
                        packageManager.getPackageInfo(packageName, 0).versionName
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // If the package cannot be found, the version is an empty string and the agent
                    // carries p/ with nothing after the slash.
                    Log.e(TAG, e.toString())
                    ""
                }
            }

        aucUserAgent.let { us ->
            appVersionName.let { avn ->
                us.userAgentString.let { userAgent ->
                    context.packageName.let { packageName ->
                        return String.format("%s %s/%s %s",
                                userAgent, packageName, avn, getCustomUserAgent())
                    }
                }
            }
        }
    }

    /**
     * Sets the flag before super.destroy, so any load requested afterwards is dropped by loadUrl
     * and loadUrlWithAppHeader.
     */
    override fun destroy() {
        isDestroy = true
        super.destroy()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the height is capped after normal measurement, and the width is kept. Example: with
        // maxHeight 400, a measured height of 900 becomes 400, while -1 or a measured height of
        // 400 or less leaves it unchanged.
        if (maxHeight > -1 && measuredHeight > maxHeight) {
            setMeasuredDimension(measuredWidth, maxHeight)
        }
    }

    /**
     * Does not request a layout itself, so the cap takes effect on the next measure pass; -1
     * removes it.
     */
    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    /**
     * Builds the URL for a PageType, reading any needed value from args. It returns null for a
     * null type, for CHECKOUT_STEP3 and UNKNOWN, and when a required argument is missing. Branches
     * built on the base host read WEB_URL_ECAUCTION_BASE_URL at call time.
     */
    fun getUrl(args: Bundle?, type: PageType?): String? {
        if (null == type) {
            return null
        }

        var bypassUrl: String? = null;
        when (type) {
            // Example: product id 123 gives the base host followed by item/123; without
            // ARG_PRODUCT_ID the result is null.
            PageType.PRODUCT_DETAILS -> {
                // Product details url format:
                // {host}/item/{product id}"

                args?.getString(ARG_PRODUCT_ID, null)?.let { productID ->
                    bypassUrl = WEB_URL_ECAUCTION_BASE_URL.plus(WEB_URL_ECAUCTION_TYPE_PRODUCT_ITEM).plus(productID)
                }
            }
            PageType.CART_LIST -> {

                bypassUrl = WEB_URL_ECAUCTION_BASE_URL.plus(CARTLIST_URL_POSTFIX)
            }
            PageType.LOGIN_2LC -> {
                bypassUrl = WEB_URL_2LC_URL
            }
            PageType.USER_VOICE -> {
                bypassUrl = WEB_USER_VOICE_URL
            }
            // Example: the query a=1&b=2 gives the base host followed by cart?a=1&b=2, appended as
            // given without encoding; a missing query gives null.
            PageType.CHECKOUT -> {
                args?.getString(ARG_CHECKOUT_QUERY, null)?.let {
                    // Checkout url format:
                    // {host}/cart?{checkout query}"
                    bypassUrl = WEB_URL_ECAUCTION_BASE_URL + CHECKOUT_STEP1_URL_POSTFIX + "?" + it
                }
            }
            // The promotion URL is used exactly as passed in args, with no base host added.
            PageType.PROMOTION -> {
                args?.getString(ARG_PROMOTION_URL, null)?.let {
                    bypassUrl = it
                }
            }
            PageType.AUCTION_REGISTER -> {
                bypassUrl = WEB_URL_AUCTION_REGISTER_STEP1
            }
            PageType.AUCTION_EDIT -> {
                bypassUrl = WEB_URL_AUCTION_REGISTER_EDIT
            }
            PageType.AUCTION_SMS -> {
                bypassUrl = WEB_URL_AUCTION_REGISTER_SMS
            }
            PageType.LEGAL_NAME_VERIFICATION -> {
                bypassUrl = WEB_URL_LEGAL_NAME_VERIFICATION
            }
            // A missing or empty ARG_CHAT_PROSECUTE gives null; otherwise its value becomes the
            // query string after the abuse path.
            PageType.CHAT_PROSECUTE -> {
                args?.run {
                    getString(ARG_CHAT_PROSECUTE, null)?.takeIf { it.isNotEmpty() }?.let {
                        bypassUrl = "$WEB_URL_ECAUCTION_BASE_URL$WEB_PATH_CHAT_PROSECUTE?$it"
                    }
                }
            }
            PageType.CHAT_SERVICE_POLICY -> {
                bypassUrl = WEB_URL_ECAUCTION_BASE_URL + WEB_URL_CHAT_SERVICE_POLICY_URL
            }
            PageType.CHAT_BLACKLIST_MANAGEMENT -> {
                bypassUrl = WEB_URL_ECAUCTION_BASE_URL + WEB_URL_CHAT_BLACKLIST_MANAGEMENT_URL
            }
            PageType.CHAT_AUTO_QNA_MANAGEMENT -> {
                bypassUrl = WEB_URL_ECAUCTION_BASE_URL + WEB_URL_CHAT_AUTO_QNA_MANAGEMENT_URL
            }
            PageType.EU_BLOCK -> {
                bypassUrl = WEB_URL_EU_BLOCK
            }
            PageType.METRO_EXPRESS -> {
                bypassUrl = WEB_URL_ECAUCTION_BASE_URL + WEB_URL_METRO_EXPRESS_URL
            }
            // MetroExpressPickupFragment reads the order id from args; a null id gives a null URL.
            PageType.METRO_EXPRESS_PICKUP -> {
                bypassUrl = MetroExpressPickupFragment.getPickupOrderId(args)?.let { orderId ->
                    "${WEB_URL_ECAUCTION_BASE_URL}${WEB_URL_METRO_EXPRESS_PICKUP_URL}?orderId=${orderId}"
                }
            }
            PageType.METRO_EXPRESS_DESCRIPTION -> {
                bypassUrl = "https://tw.promo.portal.example/2019auction/metro-express/index03.html"
            }
            // ECAdExpireFragment supplies the whole link from args, and it may be null.
            PageType.AD_EXPIRE -> {

                bypassUrl = ECAdExpireFragment.getAdExpireLink(args)
            }
            PageType.AD_DASHBOARD -> {
                bypassUrl = WEB_URL_ADVERTISEMENT_DASHBOARD
            }
            PageType.SELLER_AD_TRACE_WEEKLY_REPORT -> {
                bypassUrl = SellerAdTraceWeeklyReportFragment.getWeeklyReportUrl(args)
            }
            // The escrow URL is taken verbatim from args, with no base host added.
            PageType.ESCROW -> {
                bypassUrl = args?.getString(ARG_ESCROW_URL, null)
            }
            PageType.ESCROW_GUIDANCE -> {
                bypassUrl = "https://tw.campaign.bid.portal.example/activity?p=auc-1-0-200714-Escrow"
            }

            PageType.CHECKOUT_STEP3 -> {
                // Ignore
            }

            PageType.UNKNOWN -> {
                // Ignore just return null
            }
        }
        return bypassUrl
    }

    /**
     * loadHtmlData sets this flag, and the first page callback that checks it consumes it;
     * onPageStarted and onPageFinished read it.
     */
    private var isNoNeedReload = false

    /**
     * Renders HTML from memory with the product-item path as the base URL, so relative links in
     * content resolve under item/ on the current host. A null content returns before the flag is
     * set.
     */
    fun loadHtmlData(content: String?) {
        content ?: return
        isNoNeedReload = true
        loadDataWithBaseURL(WEB_URL_ECAUCTION_BASE_URL + WEB_URL_ECAUCTION_TYPE_PRODUCT_ITEM, content,
                MIME_TYPE_HTML, StandardCharsets.UTF_8.name(), null)
    }

    /**
     * Ignored after destroy; unlike loadWebPage, it neither refreshes cookies nor adds the app
     * header.
     */
    override fun loadUrl(url: String) {
        if (isDestroy) {
            return
        }

        super.loadUrl(url)
    }

    /**
     * Main way to open a page: it caches url so refreshWebViewCookies can add that URL's cookies,
     * copies the cookies, then loads with the app header. The order matters because the cookies
     * must be in CookieManager before the request is made.
     */
    fun loadWebPage(url: String) {
        // Just a cache mainly for cookies updating.
        urlString = url
        url.let { u ->
            refreshWebViewCookies()
        }

        url.let { u ->
            loadUrlWithAppHeader(u)
        }
    }

    /**
     * Keeps a single listener: a new one replaces the old, and null silences every forwarded
     * callback.
     */
    fun setOnECWebViewEventListener(listener: OnECWebViewEventListener?) {
        this.listener = listener
    }

    private var listener: OnECWebViewEventListener? = null


    /**
     * Form submission captured by customSubmit; redirectAction starts equal to action and is its
     * only mutable field.
     */
    private class FormRequest(val json: String?, val action: String?, val method: String?, val enctype: String?) {
        override fun toString(): String = String.format("json: %s ; method: %s ; action: %s ; enctype: %s ; redirectAction: %s",
                json, method, action, enctype, redirectAction)

        var redirectAction: String? = action
    }

    /**
     * Ajax call captured by customAjax; toString formats it for logging.
     */
    private class AjaxRequest(val method: String?, val body: String?, val baseUrl: String?) {
        override fun toString() = String.format("method: %s ; body: %s ; baseUrl: %s",
                method, body, baseUrl)
    }

    /**
     * Every method has a default, so implementers override only what they need.
     * shouldOverrideUrlLoading defaults to false, which lets WebView load the URL itself.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    interface OnECWebViewEventListener {
        fun onReceivedTitle(title: String) {}
        fun onGoBack() {}
        fun onReload() {}
        fun onPageFinished(view: WebView?, url: String) {}
        fun onProgressChanged(view: WebView?, newProgress: Int) {}
        fun onPageWithCSSFinished() {}
        fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {}
        fun onPageReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
        /**
         * The default answers null, which tells WebView the chooser was cancelled, so a listener
         * that does not override this still releases the callback.
         */
        fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) { filePathCallback?.onReceiveValue(null) }
        fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean = false
    }
}
