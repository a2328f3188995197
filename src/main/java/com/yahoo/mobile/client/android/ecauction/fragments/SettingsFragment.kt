/*
 * Builds a settings screen whose rows each open another activity, a pushed web page fragment or a
 * dialog, mostly after logging a FlurryTracker event. onCreate creates the view model and
 * onViewCreated wires the rows, revealing optional ones only when their FeatureControlUtils flag
 * allows. Editing the account goes through SettingsFragmentViewModel: the click starts a
 * permission check, and the observed result either opens ECRegisterActivity or is passed to
 * ErrorHandleUtils. The privacy dashboard and do-not-sell rows build a PrivacySession request,
 * show a progress dialog, and in the callback open the returned URI in a Custom Tab and hide the
 * progress.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.yahoo.mobile.client.android.ecauction.activity.ECCreditsActivity
import com.yahoo.mobile.client.android.ecauction.activity.ECPreferenceActivity
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.controller.findProgressDialogController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.CenterImageSpan
import com.yahoo.mobile.client.android.ecauction.util.ConsumerServiceDialogueUtil
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.SettingsFragmentViewModel
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

class SettingsFragment : AucFragment(), View.OnClickListener {

    /**
     * Assigned in onCreate, which runs before onViewCreated observes its LiveData and before any
     * click can call it.
     */
    private lateinit var viewModel: SettingsFragmentViewModel
    /**
     * Assigned only when chat is enabled; reading it when it was never assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatSettingsView: View

    /**
     * Like chatSettingsView, this is assigned only when the do-not-sell row is shown.
     */
    private lateinit var doNotSellView: TextView
    /**
     * Stays null unless the privacy feature flag is on when the view is created.
     */
    private  var privacyDashboardView: TextView? = null

    // Dialog listing the policy pages: terms of service, about auctions and credits
    private val policyDialog: AlertDialog by lazy {
        // Built on first show, so it needs an attached context at that moment. The position passed
        // to the item listener indexes the array below, so the array order and the when branches
        // must change together. Each branch's handler dismisses the dialog itself.
        AlertDialog.Builder(requireContext())
            .setItems(
                arrayOf(
                    getString(R.string.auc_settings_policy_item_tos),
                    getString(R.string.auc_settings_policy_item_about_auctions),
                    getString(R.string.auc_settings_policy_item_credits)
                )
            ) { _, which ->
                when (which) {
                    0 -> loadPolicyExternalLink()
                    1 -> onAboutAuctionsClick()
                    2 -> onPolicyCreditsClick()
                }
            }
            .create()
    }
    /**
     * Read once from the installed package's info through ECSuperEnvironment's context, then
     * cached for this fragment instance.
     */
    private val versionInfo: String by lazy {
        ECSuperEnvironment.getContext().let { context ->
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.auc_settings_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These toolbar, tab bar and window settings are applied here, before the view exists, so
        // the screen is already configured when it first draws.
        setEnableSearchMenu(false)
        setIsActionBarElevationVisible(false)
        setIsShowTabBar(false)
        activity?.window?.also(WindowBackgroundUtils::setGradient)

        viewModel = ViewModelProvider(this)[SettingsFragmentViewModel::class.java]

        // Logged on each onCreate, including when the fragment is recreated.
        FlurryTracker.logEvent(
            "common_sidebar_display",
            ECEventParams().setLoginStatus()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.auc_fragment_settings,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so the observer is removed with the view. Only content
        // returned by getContentIfNotHandled is acted on: Success opens the register activity and
        // Failure hands its throwable to the error handler.
        viewModel.roleCheckResultLiveData.observe(viewLifecycleOwner) { roleCheckResultEvent ->
            roleCheckResultEvent.getContentIfNotHandled()?.also { roleCheckResult ->
                when (roleCheckResult) {
                    SettingsFragmentViewModel.RoleCheckResult.Success -> pushAuctionsAccountFragment()
                    is SettingsFragmentViewModel.RoleCheckResult.Failure -> handleEditMemberInfoPermissionError(roleCheckResult.throwable)
                }
            }
        }

        // These rows are always shown and clickable; only the rows below depend on flags or build
        // type.
        view.findViewById<View>(R.id.vdtv_settings_auction_account).setOnClickListener {
            onAuctionAccountClick()
        }
        view.findViewById<View>(R.id.vdtv_settings_search_record).setOnClickListener {
            onSearchRecordClick()
        }

        view.findViewById<View>(R.id.vdtv_settings_live).setOnClickListener { onLiveClick() }
        view.findViewById<View>(R.id.vdtv_settings_notification).setOnClickListener {
            onNotificationClick()
        }

        view.findViewById<View>(R.id.vdtv_settings_feedback).setOnClickListener { onFeedbackClick() }
        view.findViewById<View>(R.id.vdtv_settings_share).setOnClickListener { onShareClick() }
        view.findViewById<View>(R.id.vdtv_settings_rating).setOnClickListener { onRatingClick() }
        view.findViewById<View>(R.id.ll_settings_policy).setOnClickListener {
            policyDialog.show()
        }

        // Version info
        (view.findViewById<View>(R.id.tv_settings_version) as TextView).text = versionInfo

        // The chat row is made visible and clickable only while the chat feature flag is on.
        if (FeatureControlUtils.isEnableChat()) {
            chatSettingsView = view.findViewById(R.id.vdtv_settings_chat_settings)
            chatSettingsView.visibility = View.VISIBLE
            chatSettingsView.setOnClickListener {
                onChatSettingsClick()
            }
        }
        if (FeatureControlUtils.isEnableDialCustomerServiceOnSettingsFragment()) {
            view.findViewById<View>(R.id.vdtv_settings_dial_customer_service).apply {
                visibility = View.VISIBLE
                setOnClickListener { onDialCustomerServiceClicked() }
            }
        }
        if (FeatureControlUtils.isEnablePrivacy()) {
            // The cast requires this layout id to be an AppCompatTextView. Its label comes from
            // PrivacyManager rather than from string resources.
            privacyDashboardView = (view.findViewById<View>(R.id.vdtv_settings_privacy_dashboard) as AppCompatTextView).apply {
                text = PrivacyManager.getPrivacyDashboardLinkText(requireContext())
                visibility = View.VISIBLE
                setOnClickListener { onPrivacyDashboardClicked() }
            }
        }
        // Only release builds ask PrivacyTrapsManager, using the privacy account. Every other
        // build uses true, so the row then depends only on the feature flag.
        val shouldShowDoNotSell = if (ECSuperEnvironment.getBuildType().isRelease) {
            PrivacyTrapsManager.with(view.context)
                .shouldShowDoNotSellLink(ECAccountManager.getInstance().getPrivacyAccount())
        } else {
            true
        }
        if (FeatureControlUtils.isEnableDoNotSell() && shouldShowDoNotSell) {
            doNotSellView = view.findViewById<View>(R.id.vdtv_settings_do_not_sell) as TextView

            doNotSellView.setOnClickListener { onDoNotSellClicked() }

            // Two trailing spaces are appended. The last one is covered by the icon span and the
            // other keeps a gap before it. For example, a label "Opt" becomes "Opt  " with length
            // 5, and the span covers index 4 to 5.
            val text = "${PrivacyManager.getDoNotSellLinkText(requireContext())}  "
            val coloredText = SpannableString(text)
            // Converted from dp to pixels with the current display metrics and truncated by toInt.
            // At a density of 2.0, 15.862 dp is 31.724 px, which becomes 31.
            val iconHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15.862f,
                resources.displayMetrics
            ).toInt()
            val iconWidth = 15.dpInt
            val iconDrawable = CenterImageSpan(
                requireContext(),
                R.drawable.auc_icon_privacy_rights,
                iconWidth,
                iconHeight)

            // Replaces the final space with the icon. The span is inclusive on both ends.
            coloredText.setSpan(iconDrawable, coloredText.length - 1, coloredText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            doNotSellView.text = coloredText
            doNotSellView.visibility = View.VISIBLE
        }
        // The developer row never appears in release builds.
        if (ECSuperEnvironment.getBuildType().isNotRelease()) {
            view.findViewById<View>(R.id.vdtv_settings_develop).apply {
                visibility = View.VISIBLE
                setOnClickListener { onDevelopClick() }
            }
        }
    }

    /**
     * When logged in, the click only starts the view model check; the result arrives later through
     * the observer in onViewCreated. When logged out, the user is asked to log in and no check
     * runs.
     */
    private fun onAuctionAccountClick() {
        FlurryTracker.logEvent(
            "sidebar_options_click",
            ECEventParams().setLinkName("\u7de8\u8f2f\u6703\u54e1\u8cc7\u6599")
        )
        with(ECAccountManager.getInstance()) {
            if (isLogin) {
                viewModel.checkEditMemberInfoPermission()
            } else {
                askUserLogin(requireActivity())
            }
        }
    }

    private fun handleEditMemberInfoPermissionError(throwable: Throwable) {
        ErrorHandleUtils.errorHandling(throwable, activity, TAG)
    }

    /**
     * Launched for a result with request code 101. TAG is passed as the register source, and
     * MODIFY is passed as the register type.
     */
    private fun pushAuctionsAccountFragment() {
        val intent = Intent(requireContext(), ECRegisterActivity::class.java).apply {
            putExtra("INTENT_EXTRA_REGISTER_SOURCE", TAG)
            putExtra("INTENT_EXTRA_REGISTER_TYPE", ECRegisterActivity.RegisterType.MODIFY)
        }
        startActivityForResult(intent, 101)
    }

    /**
     * This and the next four launchers open the same ECPreferenceActivity. They differ only in the
     * integer passed under INTENT_PREFERENCE_TYPE.
     */
    private fun onSearchRecordClick() {
        val intent = Intent(context, ECPreferenceActivity::class.java)
        intent.putExtra(
            "INTENT_PREFERENCE_TYPE",
            2
        )
        startActivity(intent)
    }

    private fun onLiveClick() {
        val intent = Intent(context, ECPreferenceActivity::class.java)
        intent.putExtra(
            "INTENT_PREFERENCE_TYPE",
            1
        )
        startActivity(intent)
    }

    private fun onNotificationClick() {
        val intent = Intent(context, ECPreferenceActivity::class.java)
        intent.putExtra(
            "INTENT_PREFERENCE_TYPE",
            0
        )
        startActivity(intent)
    }

    private fun onDevelopClick() {
        val intent = Intent(context, ECPreferenceActivity::class.java)
        intent.putExtra(
            "INTENT_PREFERENCE_TYPE",
            3
        )
        startActivity(intent)
    }

    private fun onChatSettingsClick() {
        val intent = Intent(context, ECPreferenceActivity::class.java)
        intent.putExtra(
            "INTENT_PREFERENCE_TYPE",
            4
        )
        startActivity(intent)
    }

    /**
     * Does nothing once the fragment is detached. The dialog is shown on childFragmentManager,
     * tagged with this fragment's hash code.
     */
    private fun onDialCustomerServiceClicked() {
        context?.also { context ->
            ConsumerServiceDialogueUtil().getDialogue(context).show(childFragmentManager, hashCode().toString())
        }
    }

    private fun loadPolicyExternalLink() {
        // The third argument to newInstance is false for both policy pages opened from the dialog.
        val promotionWebFragment = ECPromotionWebPageFragment.newInstance(
            "https://auction-help.example/help/new_auc/policy/tos.html",
            getString(R.string.auc_settings_policy_item_tos),
            false
        )
        pushFragment(promotionWebFragment)
        // Dismissed after the push. The dialog is lazy and kept, so the next policy click shows
        // the same instance again.
        policyDialog.dismiss()
    }

    private fun onAboutAuctionsClick() {
        val promotionWebFragment = ECPromotionWebPageFragment.newInstance(
            "https://help-center.example/kb/SLN35160.html",
            getString(R.string.auc_settings_policy_item_about_auctions),
            false
        )
        pushFragment(promotionWebFragment)
        policyDialog.dismiss()
    }

    private fun onPolicyCreditsClick() {
        // ECCreditsActivity is given a local asset file URL rather than a remote page.
        val intent = Intent(requireContext(), ECCreditsActivity::class.java)
        intent.putExtra(
            "extra_url",
            CREDITS_PATH
        )
        startActivity(intent)
        policyDialog.dismiss()
    }

    private fun onFeedbackClick() {
        FlurryTracker.logEvent(
            "sidebar_options_click",
            ECEventParams().setLinkName("\u6211\u6709\u8a71\u8981\u8aaa")
        )
        // Unlike the policy pages, this page is pushed directly through the activity's navigation
        // controller, so nothing happens when there is no activity.
        val imageFragment = ImageAccessibleWebPageFragment.newInstance(
            "https://contact-help.example/contact/index?page=contact&locale=zh_TW&y=PROD_TWAUCT"
        )
        activity?.findNavigationController()?.pushChildFragment(imageFragment)
    }

    private fun onRatingClick() {
        FlurryTracker.logEvent(
            "sidebar_options_click",
            ECEventParams().setLinkName("\u7d66\u4e88\u8a55\u5206\u9f13\u52f5")
        )
        // Tries the store's market scheme first. If no installed app handles it,
        // ActivityNotFoundException triggers the web store page for the same package instead.
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME))
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_NAME))
            )
        }

    }

    private fun onShareClick() {
        FlurryTracker.logEvent(
            "sidebar_options_click",
            ECEventParams().setLinkName("\u5206\u4eab\u9019\u500bApp")
        )
        // Sends plain text with a subject and a store link built from the package name. The
        // chooser gets a null title.
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.auc_share_app_subject))
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "${getString(R.string.auc_share_app_text)}\n\n http://play.google.com/store/apps/details?id=$APP_NAME&hl=zh_TW"
        )
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Clicks that FastClickUtils reports as too quick are ignored. Only the sign-in view id
     * triggers a login prompt; any other id does nothing.
     */
    override fun onClick(v: View) {
        if (!FastClickUtils.isFastClick()) {
            if (v.id == R.id.account_viewholder_signin) {
                ECAccountManager.getInstance().askUserLogin(requireActivity())
            }
        }
    }

    private fun onPrivacyDashboardClicked() {
        // Returns before showing any progress when the fragment is detached or no request builder
        // can be made, so no progress dialog is left open.
        val context = context ?: return
        val requestBuilder = PrivacySession.Request.builder(context) ?: return
        activity?.findProgressDialogController()?.showProgressDialog()

        // The login hint and brand are added only when there is an active account and each value
        // is non-null.
        val currentUser = ECAccountManager.getInstance().getActiveAccount()
        if (currentUser != null) {
            currentUser.userName?.also { userName ->
                requestBuilder.loginHint(userName)
            }
            currentUser.brand?.also { brand ->
                requestBuilder.brand(brand)
            }
        }

        // Both callback paths hide the progress dialog. On success, the URI opens in a Custom Tab
        // only if the fragment still has a context when the callback runs.
        requestBuilder.callback(object : PrivacySession.Callback {
            override fun failure(e: Exception) {
                ErrorHandleUtils.errorHandlingWithCommonError()
                activity?.findProgressDialogController()?.hideProgressBar()
            }

            override fun success(response: PrivacySession.Response) {
                this@SettingsFragment.context?.also { context ->
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(context, response.uri)
                }
                activity?.findProgressDialogController()?.hideProgressBar()
            }
        })

        // Attached only when ECAccountManager has a privacy account; otherwise the request is
        // built without one.
        ECAccountManager.getInstance().getPrivacyAccount()?.also { privacyAccount ->
            requestBuilder.privacyAccount(privacyAccount)
        }

        // The callback must be set before build(), because the request only carries what the
        // builder held at that point.
        PrivacyManager.prepareDashboard(requestBuilder.build())
    }

    /**
     * Uses the same request and callback flow as the privacy dashboard, but finishes with
     * prepareDoNotSellLink.
     */
    private fun onDoNotSellClicked() {
        val context = context ?: return
        val requestBuilder = PrivacySession.Request.builder(context) ?: return
        activity?.findProgressDialogController()?.showProgressDialog()

        val currentUser = ECAccountManager.getInstance().getActiveAccount()
        if (currentUser != null) {
            currentUser.userName?.also { userName ->
                requestBuilder.loginHint(userName)
            }
            currentUser.brand?.also { brand ->
                requestBuilder.brand(brand)
            }
        }

        requestBuilder.callback(object : PrivacySession.Callback {
            override fun failure(e: Exception) {
                ErrorHandleUtils.errorHandlingWithCommonError()
                activity?.findProgressDialogController()?.hideProgressBar()
            }

            override fun success(response: PrivacySession.Response) {
                this@SettingsFragment.context?.also { context ->
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(context, response.uri)
                }
                activity?.findProgressDialogController()?.hideProgressBar()
            }
        })
        PrivacyManager.prepareDoNotSellLink(requestBuilder.build())
    }

    /**
     * Silently does nothing when the fragment has no activity or no navigation controller is
     * found.
     */
    private fun pushFragment(fragment: AucFragment) {
        activity?.findNavigationController()?.pushChildFragment(fragment)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }

        /**
         * Asset URL passed to ECCreditsActivity under extra_url.
         */
        private const val CREDITS_PATH = "file:///android_asset/credits.html"

        /**
         * Used both as the register source extra and as the tag for error handling.
         */
        private val TAG = SettingsFragment::class.java.simpleName

        /**
         * A getter, so it reads the package name from ECSuperEnvironment's context on every access
         * instead of storing it.
         */
        private val APP_NAME: String
            get() = ECSuperEnvironment.getContext().packageName
    }
}
