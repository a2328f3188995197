/*
 * Shows the shopping cart as a web page in a tab, built on ECWebPageFragment, and sends cart links
 * other than the overview to a native checkout screen. newInstance puts the cart page type and a
 * refresh flag into the arguments. The page reloads when the view is recreated, when the retry
 * button is tapped, and each time the tab becomes visible, with cookies reset first in that last
 * case. shouldOverrideUrlLoading catches checkout links and passes their raw query string to
 * showCheckoutPage, which logs a click event and pushes ECCheckOutFragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModelFactory
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.share.logging.Log

class ECCartListFragment : ECWebPageFragment() {

    companion object {
        private const val TAG = "ECCartListFragment"

        @JvmStatic
        fun newInstance() = ECCartListFragment().apply {
            arguments = bundleOf(
                "page_type" to ECWebView.PageType.CART_LIST,
                "is_refresh" to true
            )
        }
    }

    private val sharableViewModel: SharableViewModel by viewModels { SharableViewModelFactory() }

    // Set once the view has been created, so a recreated view refreshes the page
    private var viewRecreatedFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(true)               // Show tab bar
        setIsAllowPipShowing(false)         // Block PiP floating chat icon
        setIsNotificationCenterVisible(true)// Show NotificationCenter
    }

    override val actionbarStyle: ActionbarStyle get() = ActionbarStyle.NO_INDICATOR

    override fun getToolbarTitle(): String = getString(R.string.auc_tab_title_cart)

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_SHOPPINGCART)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the fragment-scoped shared view model to reload the cart listing count each time a
        // view is created.
        sharableViewModel.refreshListingCountInCart()
        emptyContentActionButton.isVisible = true
        emptyContentActionButton.text = getString(R.string.auc_internet_retry)
        emptyContentActionButton.setOnClickListener {
            refreshWebPage()
        }
        // On the first creation the flag is still false, so no extra reload happens here; when the
        // view is created again for the same instance, the page reloads.
        if (viewRecreatedFlag) {
            refreshWebPage()
        }
        viewRecreatedFlag = true
    }

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()
        activity?.let {
            ActionBarUtils.showHome(it, actionbarStyle, this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // 每次進到 tab 時都要重設一次 cookie
            ECWebView.Companion.removeAllCookies()
            // Cookies are removed and then refreshed before the reload, so the reloaded page is
            // requested with the re-synced cookies; reordering these steps would reload with stale
            // or missing cookies.
            ECWebView.Companion.refreshWebViewCookies()
            refreshWebPage()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        // Matches anywhere in the full URL, so a query or fragment containing "cart/overview" also
        // fires the display event.
        if (url.contains("cart/overview")) {
            FlurryTracker.logEvent("shoppingcart_cart_display")
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        val path = Uri.parse(url).path
        path?.apply {
            // For example "/cart/checkout" contains "cart" but not "cart/overview", so it is
            // intercepted and true stops the WebView from loading it; "/cart/overview" and a null
            // path fall through to the base class.
            if (path.isNotEmpty() && !path.contains("cart/overview") && path.contains("cart")) {
                // A missing query becomes an empty string, so showCheckoutPage is never given null
                // from here; splitting "" yields one part with no "=", leaving the map empty and
                // the target null.
                val query = Uri.parse(url).query ?: ""
                showCheckoutPage(query)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * For a query "a=1&screenName=cart" the map becomes {a=1, screenName=cart} and "cart" is
     * logged as the target. Each part splits at its first "=", so values may hold further "="
     * signs, and a repeated key keeps its last value. The whole raw query, not the map, goes to
     * ECCheckOutFragment.
     */
    private fun showCheckoutPage(checkoutId: String?) {
        if (checkoutId != null) {
            val queryMap = mutableMapOf<String, String>()
            val keyValueArray = checkoutId.split("&")
            keyValueArray.forEach {
                val keyIndex = it.indexOf("=")
                // Skip parts that are not key=value pairs
                if (keyIndex < 0) {
                    return@forEach
                }
                val key = it.substring(0, keyIndex)
                val value = it.substring(keyIndex + 1)
                queryMap[key] = value
            }
            FlurryTracker.logEvent(
                "shoppingcart_cart_click",
                ECEventParams().setTargetType("general_carts")
                    .setTarget(queryMap["screenName"], null)
            )
            // When there is no activity or no navigation controller, nothing is pushed, though the
            // click event has already been logged.
            val navigationController = activity?.findNavigationController()
            navigationController?.apply {
                val checkoutFragment = ECCheckOutFragment.newInstance(checkoutId)
                pushChildFragment(checkoutFragment)
            }
        } else {
            Log.e(TAG, "Strange! A null checkout Id!")
        }
    }
}
