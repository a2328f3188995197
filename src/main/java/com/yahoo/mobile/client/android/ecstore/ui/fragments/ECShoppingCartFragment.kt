/*
 * Shows the shopping cart and checkout pages in a web view and keeps them in step with account and
 * cart-count events. Sign-in success, cookie refresh success and cart count changes all lead to
 * reloadShoppingCartStep1, which reloads only when the current page is checkout step 1. Navigating
 * to the internal update URL, or to a URL that shouldUpdateCart accepts, starts a background
 * GetCartListTask, and any earlier fetch is cancelled first. onLogScreen starts a timed event for
 * the current page, and toggleLoadingUI(false) ends the matching one. Back presses and finished
 * pages are passed on to a listener that is held weakly.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView

import androidx.annotation.UiThread
import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.deputy.CartBadgeUpdater
import com.yahoo.mobile.client.android.ecstore.tasks.GetCartListTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat

import java.lang.ref.WeakReference

/**
 * A fragment provides ECStore shopping cart page(s).
 */
class ECShoppingCartFragment : ECWebPageFragment(), ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnCookiesRefreshResponse, CartBadgeUpdater.CartCountChangeListener {

    /**
     * Cart fetch started by updateCart. It is cancelled and cleared before a new fetch starts and
     * again in onDestroy.
     */
    private var getCartListTask: GetCartListTask? = null
    /**
     * Held weakly so this fragment does not keep the host listener alive. It is set only in
     * newInstance, so an instance made any other way has no listener and the forwarding calls do
     * nothing.
     */
    private var listenerRef: WeakReference<ECShoppingCartFragmentListener>? = null
    /**
     * Last count passed to onCartCountChange. The value -1 means no count has arrived yet, so the
     * first count, even 0, is never below it and always leads to a reload attempt.
     */
    private var cartCount = -1

    /**
     * Handle back key press. Get the WebView and invoke [WebView.onKeyDown] with
     * [KeyEvent.KEYCODE_BACK].
     *
     * @return true if eating the back key press.
     */
    @UiThread
    fun goBack(): Boolean {
        // Sends a synthetic back key-down so the web view's own back handling runs. Returns false
        // when there is no web view.
        return webView?.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) ?: false
    }

    /**
     * @return true if the current web has children web pages.
     */
    @UiThread
    fun hasChildWebPages(): Boolean {
        return webView?.canGoBack() ?: false
    }

    override fun onCartCountChange(count: Int) {
        // Example: cartCount is 3. A count of 2 while resumed is only recorded. A count of 4, or a
        // count of 2 while not resumed, is recorded and then triggers a reload attempt.
        if (isResumed && count < cartCount) {
            // Count dropped while resumed: only record it, no reload.
            cartCount = count
            return
        }
        cartCount = count
        reloadShoppingCartStep1()
    }

    override fun onCookiesRefreshSuccess() {
        reloadShoppingCartStep1()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners are removed in onDestroy, so ECAccountUtils stops calling back once the
        // fragment is destroyed.
        ECAccountUtils.addAccountSignInListener(this)
        ECAccountUtils.addCookiesRefreshListener(this)
    }

    override fun onDestroy() {
        ECAccountUtils.removeAccountSignInListener(this)
        ECAccountUtils.removeCookiesRefreshListener(this)
        // Cancels any cart fetch still running so it does not outlive the fragment.
        getCartListTask?.let {
            it.cancel(true)
            getCartListTask = null
        }
        super.onDestroy()
    }

    override fun onGoBack() {
        super.onGoBack()
        // Runs after the superclass handled the back press. Nothing happens if the listener has
        // been collected.
        listenerRef?.get()?.onGoBack()
    }

    override fun onLogScreen(triggerFrom: String) {
        // Logs nothing without arguments, or when the web view is missing or its URL is null or
        // empty.
        val args = arguments ?: return
        val url = webView?.url?.let { if (it.isNotEmpty()) Uri.parse(it) else null } ?: return
        // The page is matched in this order: step 2 is payment info, step 3 is acknowledgement,
        // and anything else is the cart. toggleLoadingUI uses the same order to pick which timed
        // event to end, so the two must stay matched.
        if (isCheckoutStep2(url)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_PAYMENT_INFO_WEB, ECScreenParams(), ECSellerParams().also {
                it.pageType = "checkout"
                it.apt = "checkout"
            })
            FlurryTracker.logFlurryTimedEvent("paymentinfo_view_classic",
                    ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_PAYMENT_INFO_WEB))
        } else if (isCheckoutStep3(url)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB,
                    ECScreenParams("checkout", null, null),
                    ECSellerParams().also {
                        it.pageType = "payok"
                        it.apt = "payok"
                    })
            FlurryTracker.logFlurryTimedEvent("acknowledgement_view_classic",
                    ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB))
        } else {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_SHOPPING_CART_WEB, ECScreenParams(), ECSellerParams().also {
                it.pageType = "shoppingcart"
                it.apt = "shoppingcart"
                // Reads "itemCount" from the arguments, giving null when the key is absent.
                it.listItemCount = args.getString("itemCount", null)
            })
            FlurryTracker.logFlurryTimedEvent("cartlist_view_classic",
                    ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_SHOPPING_CART_WEB))
        }
    }

    /**
     * Called when a WebPage finished loading. Forwards the url to the listener.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // The listener gets the URL only after the superclass has processed the finished page.
        listenerRef?.get()?.onPageFinished(url)
    }

    override fun onSignInFailure(errorCode: Int) {
        // Do nothing.
    }

    override fun onSignInSuccess() {
        reloadShoppingCartStep1()
    }

    @UiThread
    fun reloadShoppingCartStep1() {
        // Returns without reloading when there is no web view or its URL is null or empty.
        val urlString = webView?.url?.let { if (it.isNotEmpty()) it else null } ?: return
        val url = Uri.parse(urlString)
        if (isUriPathEmpty(url)) {
            // Nothing to reload without a path.
            return
        }
        // Only checkout step 1 is reloaded. The loading UI is switched on before the reload
        // starts.
        if (isCheckoutStep1(url)) {
            toggleLoadingUI(true)
            webView?.reload()
        }
    }

    override fun onCookiesRefreshError(errorCode: Int) {
        // Do nothing.
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // A URL for another property is handled by running the deep-link runnable, and returning
        // true keeps the web view from loading it. If no runnable can be built, the URL falls
        // through to normal handling.
        if (StoEnvironment.config.switchPropertyDeepLinkHandler.shouldSwitchToOtherProperty(url)) {
            val deepLinkRunnable = UriUtils.createDeepLinkRunnable(url, activity)
            if (deepLinkRunnable != null) {
                deepLinkRunnable.run()
                return true
            }
        }
        if (url.isNotEmpty()) {
            // Either check starts a fresh cart fetch, and the internal URL comparison ignores
            // case. In both cases the URL is still passed to the superclass afterwards.
            if (shouldUpdateCart(Uri.parse(url)) || url.equals(CART_INTERNAL_URL, true)) {
                updateCart()
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun toggleLoadingUI(isTurnOn: Boolean) {
        super.toggleLoadingUI(isTurnOn)
        val url = webView?.url
        // Only switching loading off ends a timed event. With no web view or an empty URL, nothing
        // is ended.
        if (!isTurnOn) {
            if (url?.isNotEmpty() == true) {
                val uri = Uri.parse(url)
                if (isCheckoutStep2(uri)) {
                    FlurryTracker.endFlurryTimedEvent("paymentinfo_view_classic",
                            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_PAYMENT_INFO_WEB))
                } else if (isCheckoutStep3(uri)) {
                    FlurryTracker.endFlurryTimedEvent("acknowledgement_view_classic",
                            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_ACKNOWLEDGEMENT_WEB))
                } else {
                    FlurryTracker.endFlurryTimedEvent("cartlist_view_classic",
                            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_SHOPPING_CART_WEB))
                }
            }
        }
    }

    private fun updateCart() {
        // Keeps at most one fetch alive: the previous task is cancelled before the new one is
        // created.
        getCartListTask?.let {
            it.cancel(true)
            getCartListTask = null
        }
        // Runs on the thread pool executor instead of the default serial one, so it does not wait
        // behind other queued tasks.
        getCartListTask = GetCartListTask(true, null).also { it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR) }
    }

    /**
     * Interface definition for callbacks to be invoked from [ECShoppingCartFragment].
     */
    interface ECShoppingCartFragmentListener {

        /**
         * Called when backkey is handled by ECShoppingCartFragment.
         */
        fun onGoBack()

        /**
         * Called when a WebPage is loaded to the WebView.
         */
        fun onPageFinished(url: String)
    }

    companion object {

        /**
         * Internal URL for updating cart.
         */
        private const val CART_INTERNAL_URL = "ecstorewebview://updateCart"

        /**
         * Factory method instantiating a [ECShoppingCartFragment].
         *
         * @param productId the product id
         * @param specId the spec id
         * @param listener the listener, held weakly
         * @return the instance of [ECShoppingCartFragment]
         */
        fun newInstance(
                productId: String? = null,
                specId: String? = null,
                listener: ECShoppingCartFragmentListener? = null
        ): ECShoppingCartFragment {
            return ECShoppingCartFragment().also {
                // Only productId and specId are placed in the arguments Bundle. pageType and the
                // listener are set as fields and are not stored in it.
                it.arguments = bundleOf(
                        "productId" to productId, "specId" to specId)
                it.pageType = ECWebView.PageType.SHOPPINGCART
                it.listenerRef = listener?.let { WeakReference(it) }
            }
        }
    }
}
