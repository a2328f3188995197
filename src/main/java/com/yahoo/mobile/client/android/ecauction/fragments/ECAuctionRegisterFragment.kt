/*
 * Runs the auction registration and member-edit pages inside ECRegisterActivity, with the register
 * type choosing the page type. Every URL the web view would open goes through loadWebPage, except
 * cancel and home URLs, which finish the activity. Back presses either step back through web
 * history or ask before leaving. Finished pages log a screen by URL. The window resizes for the
 * keyboard while the page is shown, and pan mode is set back on destroy.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity.RegisterType
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid

class ECAuctionRegisterFragment : ECWebPageFragment() {

    private var registerType: RegisterType? = null

    /**
     * Returns false when invalid or on step 3; otherwise always true, either going back or showing
     * the leave dialog.
     */
    override fun onBackPressed(): Boolean {
        val url = currentUrl

        // On step 3 the back press is left to the host
        if (!isValid || url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_STEP3)) {
            return false
        }

        // Steps 1 and 2 and the edit page never go back in history; they, and any page with no
        // history, show the leave dialog.
        if (webView.canGoBack() && !(url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_STEP1)
                        || url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_STEP2)
                        || url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_EDIT))) {
            webView.goBack()
        } else {
            showLeaveDialog()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            // A missing key yields null, which becomes NEW below.
            registerType = getSerializable(ARG_REGISTER_TYPE) as RegisterType?
        }

        if (registerType == null) {
            registerType = RegisterType.NEW
        }

        // SMS gets its own page; re-certify, modify and TOS share the edit page; everything else
        // falls back to the register page.
        pageType = when (registerType) {
            RegisterType.NEW, RegisterType.UNKNOWN -> ECWebView.PageType.AUCTION_REGISTER
            RegisterType.SMS -> ECWebView.PageType.AUCTION_SMS
            RegisterType.RE_CERTIFIED, RegisterType.MODIFY, RegisterType.TOS -> ECWebView.PageType.AUCTION_EDIT
            else -> ECWebView.PageType.AUCTION_REGISTER
        }
        needHandleRedirectBack = false
        setIsShowActionBar(false)
        setIsShowTabBar(false)
    }

    override fun onDestroy() {
        val activity = requireActivity()
        // Puts back pan mode, replacing the resize mode set in onSetupWindowBackground.
        activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onDestroy()
    }
    override fun onSetupWindowBackground() {
        val activity = requireActivity()
        activity.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            WindowBackgroundUtils.setDark(this, 0, R.color.auc_transparent_70_black)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removeRefreshLayoutMargin()
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        // Only the first matching branch logs, so a URL that contains several markers is logged
        // under the earliest one.
        when {
            url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_STEP1) -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_REGISTER_INFO, "registerinfo_view_classic")
            }
            url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_EDIT) -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_MEMBER_INFO, "memberinfo_view_classic")
            }
            url.contains("https://login.yahoo.com/account/personalinfo") -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_MEMBER_NAME, "membername_view_classic")
            }
            url.contains("https://edit.yahoo.com/commchannel/manage") -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_MEMBER_MAIL, "membermail_view_classic")
            }
            url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_ERROR) -> {
                val params = ECEventParams().setContentType("nid_limit")
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_REGISTER_ERROR, "registererror_view_classic", params)
            }
            url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_MOBILE_AUTH) -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_MOBILE_AUTH, "mobileauth_view_classic")
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {

        // Cancel matches anywhere in the URL, but the base URL must match exactly; a blank URL
        // never leaves.
        val shouldLeave = url.isNotBlank() &&
                (url.contains(ECWebView.WEB_URL_AUCTION_REGISTER_CANCEL) || ECWebView.WEB_URL_ECAUCTION_BASE_URL == url)
        if (shouldLeave) {
            (activity as? ECRegisterActivity)?.run {
                // True for the exact base URL, so leaving to home records tab_feeds as the source;
                // a cancel URL sets it only if it also contains the base URL.
                if (url.contains(ECWebView.WEB_URL_ECAUCTION_BASE_URL)) {
                    setTriggerRegisterSource("tab_feeds")
                }
                finishActivity(false, null)
            }
            // Returns true even when the host is not ECRegisterActivity, so the WebView does not
            // load the URL itself.
            return true
        }
        // Every other URL is loaded by this code instead of by the WebView, and true tells the
        // WebView not to load it.
        webView.loadWebPage(url)
        return true
    }

    override fun onRefresh() {
        // Refresh reloads the current URL through the same loader used for navigation.
        webView.loadWebPage(currentUrl)
    }

    private fun showLeaveDialog() {
        // Captured when the dialog is built; the leave button dereferences it with !!, so it
        // assumes the host is ECRegisterActivity.
        val activity = activity as ECRegisterActivity?
        ECDialogBuilder(requireContext())
                .setTitle(if (registerType == RegisterType.NEW) getString(R.string.auc_register_back_warning_title) else getString(R.string.auc_edit_back_warning_title))
                .setMessage(R.string.auc_register_sms_back_warning_subtitle)
                .setCancelable(true)
                .setPositiveButton(if (registerType == RegisterType.NEW) getString(R.string.auc_register_continue_register) else getString(R.string.auc_register_continue_edit), DialogInterface.OnClickListener { dialog, _ ->
                    if (isValid) {
                        dialog.dismiss()
                    }
                })
                .setNegativeButton(R.string.auc_leave, { _, _ ->
                    if (isValid) {
                        activity!!.finishActivity(false, null)
                    }
                }).show()
    }

    companion object {
        private const val ARG_REGISTER_TYPE = "arg_register_type"

        /**
         * A null type is stored as is and becomes NEW in onCreate.
         */
        fun newInstance(type: RegisterType?) = ECAuctionRegisterFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_REGISTER_TYPE, type)
                putBoolean("is_refresh", false)
            }
        }

    }
}
