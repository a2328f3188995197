/*
 * Hosts an ECWebView and decides, for every link the page follows, whether the app handles it
 * itself or lets the web view load it. The possible outcomes are a deep link, the sign-in screen,
 * a native fragment, a tab switch, a share intent, the external browser, or an in-view load behind
 * the loading overlay. onCreateView binds the views and registers the fragment as the web view's
 * event listener, and onViewCreated loads the first page through showWebPage. The page callbacks
 * then hide the overlay, update the checkout title and log purchase events. startCheckoutTime and
 * transactionTime carry the time of a step-2 link over to the step-3 link, and that duration gates
 * the rating dialog. Account listeners are registered in onAttach and removed in onDetach, and
 * they reach the fragment only through a weak reference.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarBack
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.controller.impl.bringTo
import com.yahoo.mobile.client.android.ecstore.controller.impl.bringToShoppingCartTab
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkExecutor
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkParser
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkRegistry
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.OrderTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.util.isDesktopDomain
import com.yahoo.mobile.client.android.ecstore.util.isMobileDomain
import com.yahoo.mobile.client.android.ecstore.util.isPartnerDomain
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.android.libs.planeswalker.PWSocialSharingUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

/**
 * The fragment that owns an instance of ECWebView for displaying web pages.
 */
open class ECWebPageFragment : StoFragment(), ECWebView.OnECWebViewEventListener,
    ECSwipeRefreshLayout.IPullToRefreshCondition,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Forwards account events to the fragment without keeping it alive. The account listener lists
     * hold this handler, but the handler holds only a WeakReference to the fragment.
     */
    private class AccountStatusHandler(fragment: ECWebPageFragment) : ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnAccountSignOutResponse {

        private val fragmentRef = WeakReference(fragment)

        override fun onSignInSuccess() {
            val fragment = fragmentRef.get()
            // Events that arrive after the fragment is collected or no longer valid are dropped.
            if (fragment != null && fragment.isValid()) {
                fragment.signInHandler()
            }
        }

        /**
         * A failed sign-in leaves the page as it is.
         */
        override fun onSignInFailure(errorCode: Int) {

        }

        override fun onSignOut() {
            val fragment = fragmentRef.get()
            if (fragment != null && fragment.isValid()) {
                fragment.signOutHandler()
            }
        }
    }

    /**
     * Must be set before the view is created. It decides whether pull-to-refresh is disabled and
     * whether the checkout title logic runs, and it is passed to showWebPage, where null means
     * nothing is loaded.
     */
    var pageType: ECWebView.PageType? = null

    /**
     * Created once with the fragment, so the same instance that onAttach registers is the one
     * onDetach removes.
     */
    private val accountStatusHandler: AccountStatusHandler = AccountStatusHandler(this)

    /**
     * Loading view inflated from a ViewStub; toggleLoadingUI always shows it and the web view in
     * opposite states.
     */
    private var progressBar: View? = null
    /**
     * Updated only in debug or dogfood builds, where it tracks page progress and hides itself at
     * 100.
     */
    private var progressBarHorizontal: ProgressBar? = null
    // swipe refresh layout on the top of WebView
    private var swipeRefreshLayout: ECSwipeRefreshLayout? = null

    /**
     * Rebound to the layout's web view on every onCreateView and destroyed in onDestroy.
     */
    protected var webView: ECWebView? = null

    /**
     * Milliseconds between the step-2 and step-3 checkout links. It stays 0 until a step-3 link is
     * intercepted.
     */
    private var transactionTime: Long = 0
    /**
     * Set when a step-2 link is intercepted. If step 3 comes without a step 2 in this fragment,
     * this is still 0, so transactionTime becomes the current epoch time in ms.
     */
    private var startCheckoutTime: Long = 0

    protected open var baseTitle: String = ""

    /**
     * For the cart page, the title is first recomputed from the current URL, which also sets the
     * activity title and the action bar; other page types return baseTitle unchanged.
     */
    override fun getToolbarTitle(): String {
        if (pageType == ECWebView.PageType.SHOPPINGCART) {
            displayCheckoutTitleIfRequired()
        }

        return baseTitle
    }

    /**
     * Pull-to-refresh is allowed only when the page is scrolled to the very top (scrollY of 0 or
     * less). Without a web view it is never allowed.
     */
    override fun isReadyForRefresh(): Boolean {
        if (webView != null) {
            if (webView!!.scrollY < 1) {
                return true
            }
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the removals in onDetach, so the handler is registered only while the
        // fragment is attached.
        ECAccountUtils.addAccountSignInListener(accountStatusHandler)
        ECAccountUtils.addAccountSignOutListener(accountStatusHandler)
    }

    /**
     * Leaving the payment-ok page may offer the rating dialog. On the cart page the action bar is
     * reset, because checkout steps 2 and 3 switch it to a back arrow.
     */
    override fun onBackPressed(): Boolean {
        if (isCheckoutPayOkPage(webView)) {
            displaySmartRatingDialogIfRequired()
        }

        if (pageType == ECWebView.PageType.SHOPPINGCART) {
            val actionBarController = findActionBarController(requireActivity())
            actionBarController?.let {
                actionBarController.resetActionBar()
            }
        }

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Search is turned off from creation, before any menu is built.
        setEnableSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.sto_fragment_webpage, container, false)

        // The layout must provide an ECSwipeRefreshLayout under this id, otherwise the cast
        // throws.
        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_container) as ECSwipeRefreshLayout
        swipeRefreshLayout?.apply {
            setPullToRefreshCondition(this@ECWebPageFragment)
        }
        swipeRefreshLayout?.setOnRefreshListener(this)
        // For these page types refresh is switched off entirely, so isReadyForRefresh and
        // onRefresh matter only for the remaining types.
        if (pageType == ECWebView.PageType.PRODUCT_DETAILS
            || pageType == ECWebView.PageType.COMMON_WEBPAGE
            || pageType == ECWebView.PageType.SHOPPINGCART) {
            swipeRefreshLayout?.isEnabled = false
        }

        // A recreated view would otherwise leave the earlier web view alive after the field is
        // rebound to the new one.
        webView?.destroy()
        webView = view.findViewById(R.id.webpage)
        webView?.setOnECWebViewEventListener(this)

        // The stub must exist in the layout; ViewUtils inflates it into the loading view stored in
        // progressBar.
        var loadingView = view.findViewById<View>(R.id.progressBar) as ViewStub
        progressBar = ViewUtils.inflateLoadingView(loadingView, 0)

        progressBarHorizontal = view.findViewById(R.id.progressBar_horizontal)

        return view
    }

    /**
     * The web view is detached from its parent before it is destroyed. onDestroyView has already
     * blanked it and cleared its listener.
     */
    override fun onDestroy() {
        webView?.let {
            val wvp = it.parent as ViewGroup
            wvp.removeView(it)
            it.removeAllViews()
            it.destroy()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Loading an empty page stops the current content. Clearing the listener keeps web view
        // callbacks from reaching a fragment that has no view; the web view itself lives on until
        // onDestroy or the next onCreateView.
        progressBar?.visibility = View.VISIBLE
        webView?.loadData("", "text/html", "utf-8")
        webView?.setOnECWebViewEventListener(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        // Mirrors onAttach, so a detached fragment receives no account events.
        ECAccountUtils.removeAccountSignInListener(accountStatusHandler)
        ECAccountUtils.removeAccountSignOutListener(accountStatusHandler)
        super.onDetach()
    }

    /**
     * Called when the web view navigates back. The overlay is raised here and lowered again by the
     * page-finished callbacks.
     */
    override fun onGoBack() {
        if (isCheckoutPayOkPage(webView)) {
            displaySmartRatingDialogIfRequired()
        }
        toggleLoadingUI(true)
    }

    /**
     * Hiding the fragment while the payment-ok page is shown counts as leaving it, just like back
     * navigation.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && isCheckoutPayOkPage(webView)) {
            displaySmartRatingDialogIfRequired()
        }
    }

    /**
     * Re-enables the scroll listener, except on the EMAP page.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // The scroll listener is first enabled for every page and then disabled for the single map
        // URL. Reversing the two steps would leave the map with the listener on.
        ECLog.d("ec_web", "onPageFinished() from $url")
        var ecWebView: ECWebView? = null
        if (view is ECWebView) {
            ecWebView = view
            ecWebView.setScrollListenerEnabled(true)
        }

        if (url.equals("http://emap.pcsc.com.tw/mobilemap/Map.aspx", true)
            && ecWebView != null) {
            ecWebView.setScrollListenerEnabled(false)
        }

        // payment failed
        if (url.equals("https://m.pay.tw.mall.yahoo.com/confirm.php", true)) {
            // Matches only this exact URL, ignoring case, and logs the payment-failure screen.
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_PAYMENT_FAIL_WEB, ECScreenParams())
        }

        // Buy-next pages get the checkout title too, although getToolbarTitle recomputes it only
        // for the cart.
        if (pageType == ECWebView.PageType.SHOPPINGCART || pageType == ECWebView.PageType.BUYNEXT) {
            displayCheckoutTitleIfRequired()
        }

        // Hiding the overlay also ends any timed checkout event that matches the current URL.
        toggleLoadingUI(false)

        // Runs after the overlay step, using the URL the web view now shows.
        logSplunkForPurchase()
    }

    /**
     * A second finish signal from the web view; whichever comes first reveals the page.
     */
    override fun onPageWithCSSFinished() {
        toggleLoadingUI(false)
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    /**
     * The refresh spinner stops only at exactly 100, so a reload started by onRefresh ends its
     * spinner here.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progressBarHorizontal?.let {
            if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                it.progress = newProgress
                it.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }

        swipeRefreshLayout?.let {
            if (newProgress == 100) {
                it.isRefreshing = false
            }
        }
    }

    /**
     * When the pre-production preference is on, every SSL error is accepted. Otherwise the load is
     * cancelled. If the page host and the URL inside the error text both belong to the store
     * domain, the user may open the page in a browser and a "serious" event is logged; any other
     * case logs a "warning".
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (PreferenceUtils.isEnablePreProductionMobileWeb) {
            handler.proceed()
        } else {
            handler.cancel()
            // With a null or blank page URL nothing follows the cancel: no dialog and no log.
            val url = view.url
            url?.let {
                if (it.isNotBlank()) {
                    val uri = Uri.parse(url)
                    val host = uri.host
                    val userAgent = view.settings.userAgentString
                    val errorString = error.toString()
                    if (isStoreSSLError(host, errorString)) {
                        ECAlertDialogBuilder(requireActivity()).setMessage(R.string.sto_checkout_external_dialog_title)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok) { di, i ->
                                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                                requireActivity().startActivity(browserIntent)
                            }.show()
                        SplunkTracker.logWebViewSSLWithError("ssl_error", url, error.toString(), "serious", userAgent)
                    } else {
                        SplunkTracker.logWebViewSSLWithError("ssl_error", url, error.toString(), "warning", userAgent)
                    }
                }
            }
        }
    }

    /**
     * The refresh spinner is cleared by onProgressChanged once the reload reaches 100.
     */
    override fun onRefresh() {
        webView?.reload()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In QA builds the fragment loads no page and sets no title here.
        if (ECSuperEnvironment.getBuildType().isNotQa) {
            showWebPage(arguments, pageType)
            updateToolbarTitle(getToolbarTitle())
        }
    }

    /**
     * Returning true means the app handled the link and the web view does not load it; returning
     * false lets the web view load it. The rules below are checked in order and the first match
     * wins, so moving a rule changes which one applies.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Log.v("ec_web", "ECWebPageFragment url:$url")
        val inputUri = Uri.parse(url)

        val uri = if (url.startsWith("http://")) {
            Uri.parse("http://".toRegex().replaceFirst(url, "https://"))
        } else {
            inputUri
        }

        activity?.let { activity ->
            try {
                // Deep links are matched against the web-page patterns. Any exception is printed
                // and the link falls through to the rules below.
                val deepLinkArgs = DeepLinkParser(DeepLinkRegistry.patternsForWebPage).parse(uri.toString())
                if (deepLinkArgs != null) {
                    DeepLinkExecutor(activity).execute(deepLinkArgs.setLinkUrl(uri.toString()))
                    return true
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // Missing host or path become empty strings, so the comparisons below need no null checks
        // and simply fail to match.
        val path = if (uri.path != null) uri.path!! else ""
        val host = if (uri.host != null) uri.host!! else ""

        // Login pages are replaced by the native sign-in screen. Either a successful sign-in or a
        // sign-out then sends the web view to the login URL's .done target through redirectFrom.
        if (host.equals("mlogin.yahoo.com", true) || host.equals("login.yahoo.com", true)) {
            ECAccountUtils.displaySignInActivity(
                activity, object : ECAccountUtils.OnAccountSignInResponse{
                    override fun onSignInSuccess() {
                        redirectFrom(url)
                    }

                    override fun onSignInFailure(errorCode: Int) {

                    }

                }, object : ECAccountUtils.OnAccountSignOutResponse{
                    override fun onSignOut() {
                        redirectFrom(url)
                    }

                }
            )
            return true
        }

        // show progress bar again for loading link
        if (host.equals(ECWebView.WEB_URL_ECSTORE_CART_HOST, true)) {
            if (isCheckoutStep1(uri) || isCheckoutNextBuy(uri)) {
                toggleLoadingUI(true)
                return false
            }
        }

        // Step 2 records the start time for transactionTime, logs the payment-info screen and
        // starts a timed event. endLogFlurryTime ends that event once the overlay is hidden on a
        // step-2 page.
        if (isCheckoutStep2(uri)) {
            toggleLoadingUI(true)
            startCheckoutTime = System.currentTimeMillis()
            val screenName = YI13NTracker.SCREENNAME_PAYMENT_INFO_WEB
            val api = ECSellerParams().apply {
                setPageType("checkout")
                setAPT("checkout")
            }
            YI13NTracker.logScreen(screenName, ECScreenParams(), api)
            FlurryTracker.logFlurryTimedEvent("paymentinfo_view_classic",
                    ECFlurryParams().setScreenName(screenName))
            return false
        }

        if (path.equals("/store_admin/view/ecouponPromo", true)) {
            toggleLoadingUI(true)
            return false
        }

        // With a non-empty orderId and a navigation controller, the native voucher detail is
        // pushed; for example "/my/voucher/search?orderId=123" opens detail for "123". Otherwise
        // the link falls through to the later rules.
        if (path.equals("/my/voucher/search", true)) {
            val orderId = uri.getQueryParameter("orderId")
            if (orderId != null && orderId.isNotEmpty()) {
                findNavigationController(this)?.let { navigationController ->
                    val idStr: String = uri.getQueryParameter("orderId") ?: ""
                    navigationController.pushChildFragment(ECMyVoucherDetailFragment.newInstance(idStr),
                            R.anim.sto_enter, R.anim.sto_exit)
                    return true
                }
            }
        }

        if (path.equals("/my/ecoupon", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (path.equals("/my/order/orderList", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (path.startsWith("/productdetail/")) {
            toggleLoadingUI(true)
            return false
        }

        if (path.equals("/rcv/askEcoupon", true)) {
            toggleLoadingUI(true)
            return false
        }

        // The failed-checkout page is logged as the acknowledgement screen and loads in the web
        // view.
        if (isCheckoutStep3ButFailed(uri)) {
            toggleLoadingUI(true)
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB, ECScreenParams("confirm", null, null))
            return false
        }

        if (host.equals("tw.help.yahoo.com", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (path.equals("/rcv/askEcouponMobile", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (path.equals("/help/ccredeembank", true)) {
            toggleLoadingUI(true)
            return false
        }

        // Reaching step 3 fixes the checkout duration. For example, step 2 at 1,000,000 ms and
        // step 3 at 1,045,000 ms give 45,000 ms, which is later compared with the rating
        // threshold.
        if (isCheckoutStep3(uri)) {
            toggleLoadingUI(true)

            transactionTime = System.currentTimeMillis() - startCheckoutTime

            val screenName = YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB
            val api = ECSellerParams().apply {
                setPageType("payok")
                setAPT("payok")
            }
            YI13NTracker.logScreen(screenName, ECScreenParams("checkout", null, null), api)

            FlurryTracker.logFlurryTimedEvent("acknowledgement_view_classic",
                    ECFlurryParams().setScreenName(screenName))
            return false
        }

        if (path.startsWith("/my/order/orderDetail")) {
            toggleLoadingUI(true)
            return false
        }

        if (host.equals("emap.shopping7.com.tw", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (host.equals("emap.pcsc.com.tw", true)
            || host.equals("emap.presco.com.tw", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (host.equals("mfme.map.com.tw", true)) {
            toggleLoadingUI(true)
            return false
        }

        // loading HiLife map
        if (host.equals("ecmap.hilife.com.tw", true)) {
            toggleLoadingUI(true)
            return false
        }

        if (host.equals("www.youtube.com", true) && path.startsWith("/embed/")) {
            toggleLoadingUI(true)
            return false
        }

        // Compared against the unchanged url, since the https rewrite does not affect it.
        if (url.equals("about:blank", true)) {
            toggleLoadingUI(true)
            return false
        }
        // NOTE: Must isDebugOrDogfood
        // checkout1 with https://tw.user.mall.yahoo.com below
        if (host.equals("tw.user.mall.yahoo.com", ignoreCase = true)
            || ECSuperEnvironment.getBuildType().isDebugOrDogfood &&
            (host.equals("tw-b2-user.beta.mall.yahoo.com", true) ||
             host.equals("tw-tp2-user.pp.mall.yahoo.com", true))) {
            // Because && binds tighter than ||, the user host matches in every build, while the
            // two test hosts match only in debug or dogfood builds.
            toggleLoadingUI(true)
            return false
        }

        if (host.equals(ECConstants.ecoHost, true)) {
            toggleLoadingUI(true)
            return false
        }

        // This order-list page always opens in the external browser.
        if (path.equals("/buyer/usertool/OrdrList.aspx", true)) {
            launchExternalWebClient(uri.toString())
            return true
        }

        // Any link not matched above that is followed from a product detail page opens externally.
        // Product detail links themselves were already kept in the web view by an earlier rule.
        val lastUrl = view.originalUrl
        if (lastUrl != null && Uri.parse(lastUrl).path != null) {
            val pageCameFrom = Uri.parse(view.originalUrl).path!!
            if (pageCameFrom.startsWith("/productdetail/")) {
                launchExternalWebClient(uri.toString())
                return true
            }
        }

        // desktop checkout opens in an external browser
        if (isDesktopCheckoutStep1(uri)) {
            launchExternalWebClient(uri.toString())
            return true
        }

        // A recognised share link becomes a plain-text send intent. The web view keeps its current
        // page, so the overlay is turned off, and a missing target app is only logged.
        val sharingLink = PWSocialSharingUtils.getShareLink(uri)
        val context = context
        if (sharingLink != null && sharingLink.isNotBlank()
            && context != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, sharingLink)

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                YCrashManager.logHandledException(e)
            }

            toggleLoadingUI(false)
            return true
        }

        // if the url is partner domain, we don't need to apply any additional transformation.
        if (uri.isPartnerDomain()) {
            if (host.equals("tw.promo.bid.yahoo.com", true)) {
                webView?.let { ECAccountUtils.refreshWebViewCookies() }
            }
            toggleLoadingUI(true)
            return false
        }

        // links leaving the failed checkout page are routed to the app tabs
        activity?.let {
            // While the web view shows the failed-checkout page, some links switch tabs instead.
            // The base URL selects the cart tab and then the discovery stream tab; a step-1 link
            // selects the cart tab. Other links fall through.
            val viewUrl = view.url
            if (viewUrl != null && viewUrl.isNotEmpty()) {
                val originalUri = Uri.parse(view.url)

                // https://tw.mall.yahoo.com/cart/error?action=OrderSave&storeId=xxxxxx
                if (isCheckoutStep3ButFailed(originalUri)) {
                    val tabBarController = findTabBarController(it)
                    // Compared with the unchanged url, so an http base URL matches only if the
                    // constant itself uses http.
                    if (url.equals(ECWebView.WEB_URL_ECSTORE_BASE_URL, true)) {
                        tabBarController?.let { tbc ->
                            tbc.bringToShoppingCartTab()

                            tbc.bringTo(ECConstants.ECStoreTab.DISCOVERY_STREAM)
                        }
                        return true
                    } else if (isCheckoutStep1(uri)) {
                        tabBarController?.let { tbc ->
                            tbc.bringToShoppingCartTab()
                        }
                        return true
                    } else if (path.equals("/my/order/orderList?isApp=1", true)) {
                        // Selects the cart tab, then the account tab, and pushes the order list
                        // fragment after a 1000 ms delay.
                        tabBarController?.let { tbc ->
                            tbc.bringToShoppingCartTab()

                            tbc.bringTo(ECConstants.ECStoreTab.MY_ACCOUNT)
                        }
                        UriUtils.postDelayedPushChildFragment(it, ECOrderListFragment.newInstance(), 1000)

                        return true
                    }
                }
            }
        }

        // Remaining store-domain links load in the web view; everything else goes to the external
        // browser with the unchanged url.
        if (uri.isDesktopDomain() || uri.isMobileDomain()) {
            toggleLoadingUI(true)
            return false
        }

        launchExternalWebClient(url)
        return true
    }

    /**
     * Open so subclasses can load differently. A null page type is logged and nothing is loaded.
     */
    protected open fun showWebPage(args: Bundle?, pageType: ECWebView.PageType?) {
        if (pageType == null) {
            Log.e(TAG, "no page type for showWebPage")
            return
        }

        webView?.loadWebPage(args, pageType)
    }

    /**
     * On: shows the loading view and makes the web view INVISIBLE, which keeps its layout space.
     * Off: hides the loading view, shows and focuses the web view, and ends any timed event for
     * the current URL.
     */
    protected open fun toggleLoadingUI(isTurnOn: Boolean) {
        if (isTurnOn) {
            progressBar?.visibility = View.VISIBLE
            webView?.visibility = ViewGroup.INVISIBLE
        } else {
            progressBar?.visibility = View.GONE
            webView?.visibility = View.VISIBLE
            webView?.requestFocus()

            endLogFlurryTime()
        }
    }

    /**
     * Throws if the fragment has no activity, so it should only be called while attached, as
     * onViewCreated does.
     */
    protected fun updateToolbarTitle(actionbarTitle: String) {
        val activity = requireActivity()
        activity.title = actionbarTitle
    }


    /**
     * Reads the checkout step from the web view's current URL. Steps 2 and 3 set their own title
     * and a back arrow; step 1 or a non-checkout page gets the cart tab title and a reset action
     * bar. Every case ends with a shadowless bar. For example, path "/payment" is step 2.
     */
    private fun displayCheckoutTitleIfRequired() {
        val uri = getWebViewUri(webView)
        uri?.let {
            activity?.let { activity ->
                val checkoutStep = getCheckoutStep(it)

                val abController = findActionBarController(requireActivity())

                when (checkoutStep) {
                    2 -> {
                        baseTitle = getString(R.string.sto_cart_step_2_title)
                        activity.title = baseTitle
                        abController?.let {
                            abController.displayActionBarBack()
                        }
                    }
                    3 -> {
                        baseTitle = getString(R.string.sto_cart_step_3_title)
                        activity.title = baseTitle
                        abController?.let {
                            abController.displayActionBarBack()
                        }
                    }
                    else -> {
                        baseTitle = getString(R.string.sto_tab_title_cart)
                        activity.title = baseTitle
                        abController?.let {
                            abController.resetActionBar()
                        }
                    }
                }

                abController?.let {
                    it.displayActionBarWithoutShadow()
                }
            }
        }
    }

    /**
     * Checks run in order: the checkout must have taken less than the threshold, the rating must
     * be enabled, no feedback may have been given within the interval (a stored 0 means never),
     * and the installed version code must be greater than the one that gave feedback. If the
     * package lookup fails, the error is logged and the dialog is still shown.
     */
    private fun displaySmartRatingDialogIfRequired() {
        if (transactionTime >= ECConstants.SMART_RATING_TRANSACTION_THRESHOLD) {
            Log.i(TAG, "transactionTime is too long")
        } else if (!PreferenceUtils.isSmartRatingEnabled) {
            Log.i(TAG, "smart rating is disabled")
        } else {
            val currentTimestamp = System.currentTimeMillis()
            val lastFeedbackTimestamp = PreferenceUtils.smartRatingLastFeedbackTimestamp
            if (lastFeedbackTimestamp > 0 && currentTimestamp - lastFeedbackTimestamp <= ECConstants.SMART_RATING_FEEDBACK_INTERVAL) {
                Log.i(TAG, "already shown the smart rating dialog recently")
            } else {
                try {
                    val packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
                    val lastFeedbackAppVersion = PreferenceUtils.smartRatingAppVersionCodeOfFeedback
                    if (lastFeedbackAppVersion > 0 && packageInfo.versionCode <= lastFeedbackAppVersion) {
                        Log.i(TAG, "already shown the smart rating dialog for this app version")
                        return
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    YCrashManager.logHandledException(e)
                }
                activity?.let {
                    val dialog: ECDialogFragment = ECInviteRatingDialogFragment.newInstance(true)
                    dialog.show(childFragmentManager, null)
                }
            }
        }
    }

    /**
     * Ends the timed event started in shouldOverrideUrlLoading for step 2 or step 3, whichever the
     * current URL matches. With no URL it does nothing.
     */
    private fun endLogFlurryTime() {
        val webUri = getWebViewUri(webView)
        webUri?.let {
            if (isCheckoutStep2(webUri)) {
                FlurryTracker.endFlurryTimedEvent("paymentinfo_view_classic",
                        ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_PAYMENT_INFO_WEB))
            }

            if (isCheckoutStep3(webUri)) {
                FlurryTracker.endFlurryTimedEvent("acknowledgement_view_classic",
                        ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB))
            }
        }
    }

    /**
     * Returns true if both the page host and the URL in the SSL error belong to mall.yahoo.com.
     */
    private fun isStoreSSLError(host: String?, errorString: String): Boolean {
        if (host != null && host.isNotEmpty() && host.contains("mall.yahoo.com")) {
            if (errorString.isNotEmpty() && errorString.contains("https://")) {
                val prefixIndex = errorString.indexOf("https://")
                val URIString = errorString.substring(prefixIndex)
                val uri = Uri.parse(URIString)

                val URLHost = uri.host
                if (URLHost != null && URLHost.isNotEmpty() && URLHost.contains("mall.yahoo.com")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * If the web view has no original URL, this fragment is closed at once and the browser is
     * opened 300 ms later, provided the activity is still valid. Otherwise the browser opens
     * immediately, and any failure is logged.
     */
    private fun launchExternalWebClient(url: String) {
        // without an original URL the fragment is closed and the browser is opened after 300 ms
        if (webView?.originalUrl == null) {
            requireActivity().window.decorView.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        if (activity != null && activity!!.isValid()) {
                            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    } catch (e: ActivityNotFoundException) {
                        // no app can handle the URL
                        YCrashManager.logHandledException(e)
                    }

                }
            }, 300)

            // close the fragment
            requireActivity().onBackPressed()
        } else {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Throwable) {
                YCrashManager.logHandledException(e)
            }
        }
    }

    /**
     * Uses the storeId argument, which may be null, to log either a purchase on the payment-ok
     * page or a checkout failure on the error page.
     */
    private fun logSplunkForPurchase() {
        val uri = getWebViewUri(webView)
        uri?.let {
            val storeId = arguments?.getString("storeId", null)
            if (isCheckoutStep3(uri)) {
                OrderTracker.logPurchase(storeId)
            }

            if (isCheckoutStep3ButFailed(uri)) {
                SplunkTracker.logPurchaseEvent(storeId, null, null, "checkout_fail")
            }
        }
    }

    /**
     * The login URL is decoded and its ".done" parameter is read. That target is loaded only if
     * isInAppDomain accepts it; otherwise the current page reloads. The overlay is raised first,
     * so the page-finished callbacks lower it.
     */
    private fun redirectFrom(fromUrl: String?) {
        webView?.let {
            fromUrl?.let {
                val uri = Uri.parse(StringUtils.decodeURL(it))
                val destUrl = uri.getQueryParameter(".done")
                // set loading UI before we load the URL
                toggleLoadingUI(true)
                if (destUrl != null && isInAppDomain(Uri.parse(destUrl))) {
                    webView?.loadUrl(destUrl)
                } else {
                    webView?.reload()
                }
            }
        }
    }

    /**
     * Accepts only http or https URIs on the desktop, mobile or partner domains; a URI without a
     * scheme is rejected.
     */
    private fun isInAppDomain(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("https", true) && !scheme.equals("http", true)) {
            return false
        }
        return uri.isDesktopDomain() || uri.isMobileDomain() || uri.isPartnerDomain()
    }
    /**
     * After sign-in only the mobile coupon request page reloads; every other page stays as it is.
     */
    private fun signInHandler() {
        webView ?: return
        webView!!.url ?: return

        val currentUri = Uri.parse(webView!!.url)
        currentUri?.let {
            it.path?.let { path ->
                when {
                    path.equals("/rcv/askEcouponMobile", true) -> {
                        webView?.reload()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Acts only while the fragment is resumed. Product detail and amount-promo pages stay, the
     * mobile coupon request page reloads, and any other page pops the child back stack.
     */
    private fun signOutHandler() {
        if (!isResumed) {
            return
        }
        webView ?: return
        webView!!.url ?: return

        val currentUri = Uri.parse(webView!!.url)
        currentUri?.let {
            val path = it.path
            path?.let {
                when {
                    path.equals("/store_admin/view/amountPromo", true) ||
                            path.startsWith("/productdetail/", true) -> {
                    }
                    path.equals("/rcv/askEcouponMobile", true) -> {
                        webView?.reload()
                    }
                    else -> {
                        if (activity != null) {
                            childFragmentManager.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * The checkout helpers match exact paths, ignoring case and ignoring host and query; only
     * isDesktopCheckoutStep1 also checks the host.
     */
    companion object {
        private const val TAG = "ECWebPageFragment"

        @JvmStatic
        protected fun isCheckoutStep1(uri: Uri): Boolean {
            return uri != null && !isUriPathEmpty(uri)
                && ("/mcart/preview".equals(uri.path, ignoreCase = true) || "/checkout/list/live".equals(uri.path, ignoreCase = true))
        }

        @JvmStatic
        protected fun isCheckoutStep2(uri: Uri): Boolean {
            return uri != null && !isUriPathEmpty(uri)
                && ("/mcart/payment".equals(uri.path, ignoreCase = true) || "/payment".equals(uri.path, ignoreCase = true))
        }

        @JvmStatic
        protected fun isCheckoutStep3(uri: Uri): Boolean {
            return uri != null && !isUriPathEmpty(uri)
                && ("/mcart/payok".equals(uri.path, ignoreCase = true) || "/cartResult".equals(uri.path, ignoreCase = true))
        }

        /**
         * Next-buy is kept apart from step 1, so getCheckoutStep returns -1 for it.
         */
        private fun isCheckoutNextBuy(uri: Uri): Boolean {
            val isNextBuy =
                uri != null && !isUriPathEmpty(uri) && "/checkout/list/nextbuy".equals(uri.path, ignoreCase = true)
            return isNextBuy
        }

        /**
         * The failed-checkout page, reached after a step-3 attempt.
         */
        private fun isCheckoutStep3ButFailed(uri: Uri): Boolean {
            return uri != null && !isUriPathEmpty(uri) && "/cart/error".equals(uri.path, ignoreCase = true)
        }

        private fun isDesktopCheckoutStep1(uri: Uri): Boolean {
            val host: String = uri.host ?: ""
            val path: String = uri.path ?: ""
            return (host.equals("tw.user.mall.yahoo.com", ignoreCase = true)
                && path.equals("/sc/view/list", true))
        }

        /**
         * False when the web view has no current URL.
         */
        private fun isCheckoutPayOkPage(webView: WebView?): Boolean {
            return getWebViewUri(webView)?.let {
                isCheckoutStep3(it)
            } ?: false
        }

        /**
         * Return true if the URI path need to update the cart item
         */
        @JvmStatic
        protected fun shouldUpdateCart(uri: Uri): Boolean {
            // The cart needs updating only after the payment-ok page, which is the same path set
            // as step 3.
            return isCheckoutStep3(uri)
        }

        /**
         * Returns the checkout step (1 to 3) of the URI, or -1 if it is not a checkout page.
         */
        private fun getCheckoutStep(uri: Uri): Int {
            // The three path sets do not overlap, so the order of these checks does not change the
            // result.
            return if (isCheckoutStep1(uri)) {
                1
            } else if (isCheckoutStep2(uri)) {
                2
            } else if (isCheckoutStep3(uri)) {
                3
            } else {
                -1
            }
        }

        /**
         * Returns true if the URI is null or has no path.
         */
        @JvmStatic
        protected fun isUriPathEmpty(uri: Uri?): Boolean {
            // A URI with a null or empty path counts as empty, so the checkout helpers reject it
            // before comparing paths.
            return uri == null || uri.path.isNullOrEmpty()
        }

        /**
         * Parses the web view's current URL and returns null when it has none.
         */
        private fun getWebViewUri(webView: WebView?): Uri? {
            return if (webView!!.url != null) {
                Uri.parse(webView.url)
            } else {
                null
            }
        }
    }
}
