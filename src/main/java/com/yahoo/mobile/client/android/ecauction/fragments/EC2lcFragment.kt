/*
 * Hosts a second-login challenge page in a web view and watches its URLs both when navigation is
 * intercepted and when a page starts loading. When the auth-data URL on the login host appears, it
 * acts on the result once: it pops itself and either has the controller re-check challenge status
 * with the saved post arguments, or logs a cancel and calls the controller's helper.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.controller.find2lcController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

class EC2lcFragment : ECWebPageFragment() {

    /**
     * Bundle stored under ARG_POST and passed to the controller's double check on success; null
     * when none was given.
     */
    private var postArgs: Bundle? = null

    /**
     * check2LCPageStatus runs from both shouldOverrideUrlLoading and onPageStarted for the same
     * URL, so this flag stops the fragment popping and calling the controller twice.
     */
    private var isResultHandled = false

    /**
     * Set in the initializer so the base page sees these flags before any lifecycle callback runs.
     */
    init {
        needHandleRedirectBack = false
        pageType = ECWebView.PageType.LOGIN_2LC
        setIsShowTabBar(false)
    }

    override val actionbarStyle: ActionbarStyle
        get() = ActionbarStyle.CROSS_GRADIENT

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()
        (activity as? ECAuctionActivity)?.let { activity ->
            ActionBarUtils.showCross(activity, actionbarStyle, this, true)
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.auc_second_login_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        postArgs = arguments?.getBundle(ARG_POST)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removeRefreshLayoutMargin()
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        check2LCPageStatus(url)
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        // An empty URL is reported as a common error and then left to the base class.
        if (url.isEmpty()) {
            ErrorHandleUtils.errorHandlingWithCommonError()
            return super.shouldOverrideUrlLoading(view, url)
        }

        val uri = Uri.parse(url)
        // Login-host URLs are checked and then loaded in this web view (false); for example, a
        // getauthdata URL with result=0 is handled here, and the flag makes the later
        // onPageStarted call return early.
        if ("login.yahoo.com".equals(uri.host, ignoreCase = true)) {
            check2LCPageStatus(url)
            return false
        }

        return super.shouldOverrideUrlLoading(view, url)
    }

    private fun check2LCPageStatus(url: String) {
        val activity = activity as ECAuctionActivity?
        val uri = Uri.parse(url)
        if (activity == null || uri == null) {
            ErrorHandleUtils.errorHandlingWithCommonError()
            return
        }

        val query = uri.query ?: ""
        val requestURL = uri.toString()

        // Only the auth-data URL ends the challenge; every other URL passes through with no
        // effect.
        if (requestURL.contains("https://login.yahoo.com/fs/1.0/getauthdata")) {
            if (isResultHandled) {
                return
            }
            isResultHandled = true
            // A query containing result=0 counts as success; any other query, including an empty
            // one, takes the cancel path.
            if (query.contains("result=0")) {
                activity.findNavigationController()?.popFragment()
                activity.find2lcController()?.doubleCheck2ndLoginChallengeStatus(postArgs)
            } else {
                activity.findNavigationController()?.popFragment()
                activity.find2lcController()?.run {
                    send2ndLoginChallengeStatusTrack("cancel 2LC")
                    check2LCHelper()
                }
            }
        }
    }

    companion object {

        private const val ARG_POST = "arg_post"

        /**
         * The caller's bundle is nested under ARG_POST, and a null bundle is stored as null.
         */
        fun newInstance(args: Bundle?): EC2lcFragment = EC2lcFragment().apply {
            arguments = bundleOf(ARG_POST to args)
        }
    }
}
