/*
 * Hosts an ECWebView inside a fragment and coordinates its loading indicator, empty view, swipe
 * refresh, saved history and URL routing. Arguments read in onCreate choose the page type, the
 * loading style and whether refresh is allowed; onViewCreated then either restores history saved
 * in onPause or loads a URL built from the page type or from currentUrl. The web view reports its
 * page events back through the listener methods here, and these drive toggleLoadingUI.
 * shouldOverrideUrlLoading sends consent, login, deep link, registration, share and external links
 * to native handling and lets every other URL load in place.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.annotation.IntDef
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecauction.account.AccountStatusListener
import com.yahoo.mobile.client.android.ecauction.account.DefaultAccountStatusListener
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentWebpageBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.WebViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.android.libs.planeswalker.PWSocialSharingUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.share.logging.Log
import kotlin.annotation.AnnotationRetention
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/*
 * Shows a web page in an ECWebView, with an optional swipe to refresh.
 * swipe to refresh is disabled by default
*/
open class ECWebPageFragment : AucFragment(), ECWebView.OnECWebViewEventListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the view binding only from onCreateView until onDestroyView; the binding getter and
     * every view getter that reads through it throw outside that window.
     */
    private var _binding: AucFragmentWebpageBinding? = null

    /**
     * Set from the "page_type" argument and used by showWebPage(type) and refreshWebPage to build
     * the URL; when it is null no page is loaded.
     */
    @JvmField
    protected var pageType: ECWebView.PageType? = null
    private var isEnableSwipeRefresh = false
    /**
     * When true, onViewCreated reloads currentUrl instead of building a URL from pageType, and
     * only if currentUrl is not empty.
     */
    var isUsingCurrentUrl = false
    /**
     * Filled in onPause and used once by onViewCreated, which clears it after restoring, so
     * history survives the view being rebuilt but is not restored twice.
     */
    private var webViewSaveStateBundle: Bundle? = null
    /**
     * Read by signOutHandler so the back stack is popped only while the fragment is resumed.
     */
    private var isOnPause = false
    private var accountStatusListener: AccountStatusListener? = null
    /**
     * When true, onPageFinished keeps the loading UI up for WEB_VIEW_DELAY_SHOW_TIME more before
     * showing the page; once set it stays on for later pages too.
     */
    private var enableWebViewDelay = false
    /**
     * Falls back to LOADING_STYLE_PROGRESS in onCreate when the argument is missing, so the
     * field's 0 default only lasts until then.
     */
    @LoadingStyle
    private var loadingStyle = 0
    /**
     * Subclasses can turn this off to stop onStart from stepping back through history.
     */
    @JvmField
    protected var needHandleRedirectBack = true
    /**
     * Set in onPageStarted when a registration dispatch URL begins loading; while true,
     * shouldOverrideUrlLoading sends any URL that reaches the registration branch to registration.
     */
    private var isNeedGoToRegistration = false
    /**
     * Updated by both onPageFinished and shouldOverrideUrlLoading, so it holds the last URL either
     * one saw, and it outlives the view because it is a fragment field.
     */
    var currentUrl = ""
        private set

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(LOADING_STYLE_DEFAULT, LOADING_STYLE_PROGRESS, LOADING_STYLE_LOADING)
    annotation class LoadingStyle

    private val loader: View
        get() = binding.webpageLoader.root

    private fun gotoAuctionRegistration(type: ECWebView.PageType) {
        // Starts as NEW and is changed only for SMS and EDIT; for example AUCTION_EDIT maps to
        // MODIFY, while any other page type posts NEW.
        var registerType: ECRegisterActivity.RegisterType? = ECRegisterActivity.RegisterType.NEW
        when (type) {
            ECWebView.PageType.AUCTION_SMS -> {
                registerType = ECRegisterActivity.RegisterType.SMS
            }
            ECWebView.PageType.AUCTION_EDIT -> {
                registerType = ECRegisterActivity.RegisterType.MODIFY
            }
            else -> {
            }
        }

        // The registration screen is not opened here; an EventBus subscriber gets the register
        // type, and the flag is then cleared so later URLs are no longer forced into registration.
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.AUCTION_REGISTER, registerType))
        isNeedGoToRegistration = false
    }

    private fun gotoDiscoveryStream() {
        // Switches to the feeds tab and fires its re-click handler; nothing happens if there is no
        // activity or no tab bar controller.
        activity?.let {
            val controller = it.findTabBarController()
            controller?.changeTab("tab_feeds")
            controller?.onReClick("tab_feeds")
        }
    }

    private fun isLoginDomain(host: String?): Boolean {
        return "mlogin.yahoo.com" == host || "login.yahoo.com" == host
    }

    private fun onHandleRedirectBack() {
        // Goes back once per counted redirect so the user passes over pages that only redirected;
        // for example a count of 2 makes two goBack calls and leaves the count at 0, while a count
        // of 0 makes a single goBack.
        if (binding.webpage.canGoBack()) {
            if (binding.webpage.redirectedCount > 0) {
                while (binding.webpage.redirectedCount > 0) {
                    binding.webpage.goBack()
                    binding.webpage.redirectedCount--
                }
                binding.webpage.redirectedCount = 0
            } else {
                binding.webpage.goBack()
            }
        }
    }

    private val binding: AucFragmentWebpageBinding
        get() = _binding!!

    private val noResultView: View
        get() = binding.emptyViewContainer.root

    val webView: ECWebView
        get() = binding.webpage

    private val progressBar: ProgressBar
        get() = binding.progressBarWebview

    fun launchExternalWebClient(url: String?) {
        // Opens the URL in an outside app only when monkey mode is off and the fragment is still
        // valid; otherwise the link is dropped.
        if (!PreferenceUtils.isEnableMonkey && isValid) {
            IntentUtils.startIntentFromUri(requireActivity(), url!!)
        }
    }

    private val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefresh

    private fun signOutHandler() {
        // Does nothing when the web view has no URL yet; otherwise the fragment leaves the back
        // stack on sign out unless it is paused.
        val url = webView.url ?: return
        if (Uri.parse(url)?.path != null) {
            if (!isOnPause) {
                parentFragmentManager.popBackStack()
            }
        }
    }

    fun enableWebViewDelay() {
        this.enableWebViewDelay = true
    }

    protected val emptyContentActionButton: Button
        get() = binding.emptyViewContainer.btnEmptyContentAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Makes the window resize for the soft keyboard so web forms stay visible while
            // typing.
            it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        arguments?.apply {
            (getSerializable("page_type") as? ECWebView.PageType)?.let {
                pageType = it
            }

            // Refresh is off unless the argument turns it on; setEnableSwipeRefresh can also
            // change it before onViewCreated applies it.
            isEnableSwipeRefresh = getBoolean(ARG_ENABLE_WEB_REFRESH, false)

            loadingStyle = getInt(ARG_LOADING_STYLE, LOADING_STYLE_PROGRESS)
        }

        // This screen shows no search menu.
        setEnableSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AucFragmentWebpageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        webView.apply {
            // Loads a blank page and detaches the listener before destroy so no late page callback
            // reaches this fragment after its binding is gone.
            loadData("", "text/html", "utf-8")
            setOnECWebViewEventListener(null)
            removeAllViews()
            destroy()
        }
        swipeRefreshLayout.setOnRefreshListener(null)
        // Drops the login listener from the account manager so it cannot reload a web view that
        // has been destroyed.
        accountStatusListener?.let {
            ECAccountManager.getInstance().removeAccountLoginStatusListener(it)
            accountStatusListener = null
        }
        // Cleared before super.onDestroyView, after the web view and listeners are released
        // through it.
        _binding = null
        super.onDestroyView()
    }

    @Subscribe
    open fun onEvent(eventObj: ECEventObject) {
        val eventType = eventObj.eventType
        Log.i(TAG, "onEvent; eventType = $eventType")

        // Events can arrive while the fragment is detached; in that case they are logged and
        // ignored.
        if (!isValid) {
            Log.e(TAG, "onEvent; getActivity() returns null, return.")
            return
        }
        if (ECEventObject.EcEventType.ACTION_ACCOUNT_SIGNED_OUT == eventType) {
            signOutHandler()
        }
    }

    override fun onGoBack() {
        // Going back or reloading starts a new load, so the loading UI is shown until
        // onPageFinished hides it.
        toggleLoadingUI(true)
    }

    override fun onPageFinished(view: WebView?, url: String) {
        currentUrl = url
        // On the join page, injected script hides the header and the link after the error message
        // and removes the top margin of the success block.
        if (url.contains("/tw/show/activity/join?id=")) {
            // hide the header and extra links of the join page
            enableWebViewDelay = true
            webView.loadUrl("javascript:(function() {" +
                    "var hd = document.getElementById('hd');" +
                    "var oopsa = document.querySelector('.oops+a');" +
                    "var success = document.querySelector('.success');" +
                    "var successa = document.querySelector('.success+a');" +
                    "if (hd) {" +
                    "hd.style.display='none';" +
                    "}" +
                    "if (oopsa) {" +
                    "oopsa.style.display='none';" +
                    "}" +
                    "if (success) {" +
                    "document.querySelector('.success').style.marginTop='0px';" +
                    "}" +
                    "})()")
        }
        if (url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_STEP3)) {
            enableWebViewDelay = true
            // On registration step 3, the left button is hidden and the right one is stretched to
            // full width.
            webView.loadUrl("javascript:(function() {" +
                    "var leftBtn = document.querySelector('.pure-u-1-2.reg-u-1-2-left');" +
                    "var rightBtn = document.querySelector('.pure-u-1-2.reg-u-1-2-right');" +
                    "if (leftBtn) {" +
                    "leftBtn.style.display='none';" +
                    "}" +
                    "if (rightBtn) {" +
                    "rightBtn.style.width='100%';" +
                    "}" +
                    "})()")
        }
        // The delay gives the injected script time to run before the page is shown; for example,
        // with the delay on the page appears 800 ms after it finishes loading.
        if (enableWebViewDelay) {
            handler.postDelayed({
                toggleLoadingUI(false)
            }, WEB_VIEW_DELAY_SHOW_TIME.toLong())
        } else {
            toggleLoadingUI(false)
        }
    }

    override fun onPageReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Both views are made visible so the error view shows even if a loading state had hidden
        // it.
        noResultView.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        // A pull to refresh has started a load, so the spinner is stopped and the loading UI below
        // takes over.
        if (swipeRefreshLayout.isEnabled && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }

        toggleLoadingUI(true)

        if (url.contains("tw/register/dispatch")) {
            isNeedGoToRegistration = true
        }
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()

        // keep the web view state so it can be restored when the view is created again
        isOnPause = true
        // A new Bundle is used on each pause so only the latest history is kept.
        webViewSaveStateBundle = Bundle()
        webViewSaveStateBundle?.let { webView.saveState(it) }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Progress is drawn only for the progress and default styles; the loader style has no
        // progress value to show.
        if (loadingStyle == LOADING_STYLE_PROGRESS || loadingStyle == LOADING_STYLE_DEFAULT) {
            // Animated progress needs API 24 or later; older devices set the value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(newProgress, true)
            } else {
                progressBar.progress = newProgress
            }
        }
    }

    override fun onRefresh() {
        refreshWebPage()
    }

    private fun showWebPage(url: String?) {
        // Loads only with a network and a non-empty URL; otherwise loading stops and the no-result
        // view, whose text says there is no internet, is shown.
        if (NetworkUtils.isNetworkAvailable() && !url.isNullOrEmpty()) {
            webView.loadWebPage(url)
            return
        }
        toggleLoadingUI(false)
        noResultView.visibility = View.VISIBLE
    }

    override fun onReload() {
        toggleLoadingUI(true)
    }

    override fun onResume() {
        webView.onResume()
        super.onResume()
        isOnPause = false
    }

    override fun onStart() {
        super.onStart()
        // Registration is guarded so starting again without a stop does not register this
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Each start, including a return to this fragment, moves back past pages that only
        // redirected.
        if (needHandleRedirectBack) {
            onHandleRedirectBack()
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bottom padding equal to the tab bar height keeps the bar from covering the bottom of the
        // web view.
        if (isShowTabBar) {
            // Prevent E-commerce tab bar from blocking the bottom of Webview.
            val bottomPadding = resources.getDimensionPixelOffset(R.dimen.auc_tab_bar_default_height)
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
        }

        webView.setOnECWebViewEventListener(this)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.isEnabled = isEnableSwipeRefresh
        noResultView.setBackgroundColor(color(R.color.auc_fragment_background))
        binding.emptyViewContainer.noResultText.setText(R.string.auc_error_no_internet)

        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (isNetworkAvailable) {
            // Without a network, showWebPage shows the no-result view instead, so the loading UI
            // is skipped.
            toggleLoadingUI(true)
        }

        if (webViewSaveStateBundle != null) {
            webView.restoreState(webViewSaveStateBundle!!)
            webViewSaveStateBundle = null
        } else {
            // Monkey mode skips the first page load.
            if (!PreferenceUtils.isEnableMonkey && !isUsingCurrentUrl) {
                showWebPage(pageType)
            }
            if (isUsingCurrentUrl && currentUrl.isNotEmpty()) {
                showWebPage(currentUrl)
            }
        }
        setTitle(toolbarTitle)
    }

    /**
     * Always rebuilds the URL from pageType, so a refresh goes back to the starting page rather
     * than the page now shown.
     */
    fun refreshWebPage() {
        showWebPage(pageType)
    }

    fun removeRefreshLayoutMargin() {
        val params = swipeRefreshLayout.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(0, 0, 0, 0)
            swipeRefreshLayout.layoutParams = params
        }
    }

    fun setEnableSwipeRefresh(isEnable: Boolean) {
        isEnableSwipeRefresh = isEnable
    }

    open fun setTitle(title: String?) {
        activity?.title = title
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        // Returning false lets the WebView load the URL itself, while true means the URL was
        // handled here; branches are checked in order, so a deep link wins over the registration
        // flag.
        if (url.isEmpty()) {
            Log.e(TAG, "ECWebPageFragment url is null!")
            return false
        }

        currentUrl = url
        val uri = Uri.parse(url)
        val host = uri.host
        if ("guce.yahoo.com" == host) {
            // 1. Consent page: go on to the "done" url after a delay
            handler.postDelayed({
                val redirectedUrl = uri.getQueryParameter("done")
                if (redirectedUrl.isNullOrEmpty() || redirectedUrl == webView.url) {
                    webView.reload()
                } else if (URLUtil.isHttpsUrl(redirectedUrl)) {
                    webView.loadUrl(redirectedUrl)
                }
            }, WEB_VIEW_DELAY_SHOW_TIME.toLong())
            return false
        } else if (isLoginDomain(host)) { // 2. Login
            // The listener replaces any earlier one and, after login, reloads or loads the ".done"
            // value under the same rules as the consent branch; the login URL itself is never
            // loaded in the web view.
            accountStatusListener = object : DefaultAccountStatusListener() {
                override fun onLoggedIn() {
                    handler.postDelayed({
                        val redirectedUrl = uri.getQueryParameter(".done")
                        if (redirectedUrl.isNullOrEmpty() || redirectedUrl == webView.url) {
                            webView.reload()
                        } else if (URLUtil.isHttpsUrl(redirectedUrl)) {
                            webView.loadUrl(redirectedUrl)
                        }
                    }, WEB_VIEW_DELAY_SHOW_TIME.toLong())
                }
            }
            ECAccountManager.getInstance().askUserLogin(requireActivity(), accountStatusListener!!)
            return true
        } else if (url.equals(ECWebView.WEB_URL_ECAUCTION_BASE_URL, ignoreCase = true) ||
                url.contains("/discoveryStream")) {
            gotoDiscoveryStream()
            return true
        } else if (activity != null && requireActivity().runDeepLink(url, false)) {
            // 3. Handle deep link
            return true
        } else if (url.contains("tw/register/dispatch") || isNeedGoToRegistration) {
            // 4. Go to the auction registration process
            gotoAuctionRegistration(ECWebView.PageType.AUCTION_SMS)
            return true
        } else if (url.contains("tw/register/register_user_profile")) {
            gotoAuctionRegistration(ECWebView.PageType.AUCTION_EDIT)
            return true
        } else {
            // A link with a share target opens the system share action; otherwise links marked for
            // an outside browser are handed off.
            val shareLink = PWSocialSharingUtils.getShareLink(uri)
            if (!shareLink.isNullOrEmpty()) {
                // 5. Handle sharing link
                IntentUtils.startShareAction(requireActivity(), shareLink)
                return true
            } else if (WebViewUtils.shouldHandleByOutAppBrowser(url)) {
                // 6.Handle outer link.
                launchExternalWebClient(url)
                return true
            }
        }
        // Only URLs the web view loads itself reach here, so the loading UI is shown for them.
        toggleLoadingUI(true)
        return false
    }

    /***
     * Show seller booth for the given ecid.
     */
    protected fun showSellerBoothWithEcid(ecid: String) {
        // An invalid ecid is only logged, and no booth page is pushed.
        if (StringUtils.isValidEcid(ecid)) {
            activity?.let {
                val controller = findNavigationController(it)
                controller?.pushChildFragment(
                        AucBoothPageFactory.newInstance(ecid),
                        R.anim.auc_enter,
                        R.anim.auc_exit,
                        R.anim.auc_pop_enter,
                        R.anim.auc_pop_exit)
            }
        } else {
            Log.e("EC", "invalid seller ecid: $ecid")
        }
    }

    fun showWebPage(type: ECWebView.PageType?) {
        if (type == null) {
            Log.e(TAG, "no page type for showWebPage")
            return
        }
        // The URL comes from the page type together with the fragment arguments; a null or empty
        // result shows the no-result view.
        val url = webView.getUrl(arguments, type)
        showWebPage(url)
    }

    protected fun toggleLoadingUI(isTurnOn: Boolean) {
        // A destroyed web view gets no visibility changes.
        if (webView.isDestroy) {
            return
        }

        try {
            if (isTurnOn) {
                when (loadingStyle) {
                    LOADING_STYLE_PROGRESS, LOADING_STYLE_DEFAULT -> progressBar.visibility = View.VISIBLE
                    LOADING_STYLE_LOADING -> loader.visibility = View.VISIBLE
                }
                // INVISIBLE rather than GONE keeps the web view's layout while the loading
                // indicator is shown.
                webView.visibility = View.INVISIBLE
                noResultView.visibility = View.INVISIBLE
            } else {
                // Both indicators are hidden whatever the style, so switching style between calls
                // leaves nothing on screen.
                loader.visibility = View.GONE
                progressBar.visibility = View.GONE
                webView.visibility = View.VISIBLE
                webView.isFocusable = true
                webView.requestFocus()
            }
        } catch (e: Exception) {
            // Any view error here is logged to the tracker instead of crashing the screen.
            FlurryTracker.logCatchedException(e)
        }
    }

    companion object {
        const val TAG = "ECWebPageFragment"
        /**
         * Milliseconds, used both for the after-load delay and for the consent and login
         * redirects.
         */
        const val WEB_VIEW_DELAY_SHOW_TIME = 800L
        const val LOADING_STYLE_DEFAULT = 0
        const val LOADING_STYLE_PROGRESS = 1
        const val LOADING_STYLE_LOADING = 2

        const val ARG_ENABLE_WEB_REFRESH = "is_refresh"
        const val ARG_LOADING_STYLE = "loading_style"
    }
}
