/*
 * Shows a seller booth's "about me" HTML in a modal dialog containing a web view, with a loader
 * and an empty view around it. newInstance packs the seller id and an optional BoothAboutMe into
 * the arguments, and the view model is built from those arguments. onViewCreated configures the
 * web view and observes htmlContentLiveData. Non-empty HTML is loaded into the web view, while an
 * error or empty HTML shows the empty view. Taps inside the page go through
 * shouldOverrideUrlLoading, which routes them to login, the dialer, in-page loading or an external
 * app, and toggleLoadingUI switches between loader and page. Every binding access is valid only
 * between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentUserAboutMeBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.BoothAboutMe
import com.yahoo.mobile.client.android.ecauction.tracking.ECY13NParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.Y13NTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.AboutMeViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.AboutMeViewModelFactory
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log

class BoothAboutMeFragment : ECModalDialogFragment(), ECWebView.OnECWebViewEventListener {

    /**
     * The view model is created lazily on first access and receives the whole arguments bundle.
     * requireArguments throws if the fragment was created without arguments, so instances should
     * come from newInstance.
     */
    private val viewModel: AboutMeViewModel by viewModels {
        AboutMeViewModelFactory(requireArguments())
    }

    /*****************************************************
     *           Lifecycle                               *
     *****************************************************/

    private var _binding: AucFragmentUserAboutMeBinding? = null

    /** This property is only valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = AucFragmentUserAboutMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The web view is destroyed before _binding is cleared, because the binding accessor
        // throws once _binding is null.
        binding.webviewBoothAboutMe.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ABOUT_ME)

        // This also reads viewModel.ecid, which creates the view model if nothing has touched it
        // yet. Both trackers log again on every onStart, including a return from the background.
        Y13NTracker.logScreen(
            ECY13NParams.Y13N_TITLE_STORE_ABOUT_ME,
            ECY13NParams()
                .setStoreTarget("about_me")
                .setSeller(viewModel.ecid)
        )
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers pauses timers for every WebView in the process, not just this one, so
        // onResume must call resumeTimers to undo it.
        binding.webviewBoothAboutMe.onPause()
        binding.webviewBoothAboutMe.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        binding.webviewBoothAboutMe.resumeTimers()
        binding.webviewBoothAboutMe.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // cancel
        binding.ivBoothAboutMeCancel.throttle.setOnClickListener { dismiss() }

        // webarea
        with(binding.webviewBoothAboutMe) {
            setOnECWebViewEventListener(this@BoothAboutMeFragment)
            // The page starts at 100 percent scale. Overview mode with a wide viewport fits the
            // page to the screen width, and pinch zoom stays available with the on-screen zoom
            // buttons hidden.
            setInitialScale(100)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false

            with(settings) {
                loadWithOverviewMode = true
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
            }
        }

        // empty view
        binding.viewEmpty.noResultText.text = string(R.string.auc_myauction_aboutme_empty)
        binding.viewEmpty.noResultImg.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.auc_vt_icon_dots, requireActivity().theme)
        )

        // Observing with viewLifecycleOwner stops delivery after onDestroyView, so
        // onReceiveHtmlContent never touches a cleared binding.
        viewModel.htmlContentLiveData.observe(viewLifecycleOwner) { result ->
            onReceiveHtmlContent(result)
        }
    }

    /*****************************************************
     *           Event Handler                           *
     *****************************************************/

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String
    ): Boolean {
        Log.v(TAG, "ECBoothAboutMeFragment url:$url")

        // Returning false lets the web view handle the empty URL itself.
        if (url.isEmpty()) {
            Log.e(TAG, "ECBoothAboutMeFragment url is empty!")
            return false
        }

        val uri = Uri.parse(url)
        // A missing path or host becomes an empty string, so the checks below need no null
        // handling. For example, "tel:123" has no host.
        val path = uri.path ?: ""
        val host = uri.host ?: ""

        // Returning true means the web view does not load the login page. The host is compared
        // ignoring case.
        if (host.equals("mlogin.yahoo.com", ignoreCase = true) ||
            host.equals("login.yahoo.com", ignoreCase = true)
        ) {
            // ask the user to login
            val manager = ECAccountManager.getInstance()
            manager.askUserLogin(requireActivity())
            return true

        } else if (url.startsWith("tel:")) {
            // '#' becomes an extension marker, so "tel:0212345678#123" dials
            // "tel:0212345678;ext=123". The chooser lets the user pick the dialing app.
            val number = Uri.parse(url.replace("#", ";ext="))
            val aboutMeString = string(R.string.auc_select_the_tool_to_open)
            val intent = Intent.createChooser(Intent(Intent.ACTION_DIAL, number), aboutMeString)
            startActivity(intent)
            return true

        } else if (path.startsWith("/productdetail/")) {
            // let the webview load the product detail page
            toggleLoadingUI(true)
            return false

        } else {
            // open in external app
            launchExternalWebClient(url)
            return true
        }
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageWithCSSFinished() {
        toggleLoadingUI(false)
    }

    override fun onPageReceivedError(
        view: WebView?,
        errorCode: Int,
        failingUrl: String?,
        description: String?
    ) {
        super.onPageReceivedError(view, errorCode, failingUrl, description)
    }

    override fun onReceivedTitle(title: String) {
        super.onReceivedTitle(title)
    }

    override fun onGoBack() {
        // Going back and reloading both show the loader until the next onPageWithCSSFinished.
        toggleLoadingUI(true)
    }

    override fun onReload() {
        toggleLoadingUI(true)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
        super.onShowFileChooser(filePathCallback)
    }


    /*****************************************************
     *           Private Functions                       *
     *****************************************************/

    private fun launchExternalWebClient(url: String) {
        // open in external browser
        if (!PreferenceUtils.isEnableMonkey && isFragmentValid()) {
            IntentUtils.startIntentFromUri(requireActivity(), url)
        }
    }

    private fun loadHtmlData(html: String) {
        binding.webviewBoothAboutMe.loadHtmlData(html)

        // post queues the reveal on the web view's message queue, so it runs after loadHtmlData
        // returns, not when rendering completes.
        binding.webviewBoothAboutMe.post {
            toggleLoadingUI(false)
        }
    }

    private fun onReceiveHtmlContent(result: AboutMeViewModel.Result) {
        when(result) {
            is AboutMeViewModel.Result.Success -> {
                result.html.let { html ->
                    if (html.isNullOrEmpty()) {
                        showNoResultView()
                    } else {
                        loadHtmlData(html)
                    }
                }
            }
            is AboutMeViewModel.Result.Error -> showNoResultView()
        }
    }

    private fun showNoResultView() {
        // Web view visibility is left unchanged here, so only the loader is hidden.
        binding.viewEmpty.noResultView.visibility = View.VISIBLE
        binding.loaderBoothAboutme.loaderDefault.visibility = View.GONE
    }

    private fun toggleLoadingUI(isTurnOn: Boolean) {
        if (isTurnOn) {
            binding.loaderBoothAboutme.loaderDefault.visibility = View.VISIBLE
            // INVISIBLE keeps the web view's layout space while loading. requestFocus on reveal
            // lets the page receive key and scroll input.
            binding.webviewBoothAboutMe.visibility = View.INVISIBLE
        } else {
            binding.loaderBoothAboutme.loaderDefault.visibility = View.GONE
            binding.webviewBoothAboutMe.visibility = View.VISIBLE
            binding.webviewBoothAboutMe.requestFocus()
        }
    }

    companion object {

        const val TAG = "ECBoothAboutMeFragment"

        @JvmStatic
        @JvmOverloads
        fun newInstance(ecid: String, boothAboutMe: BoothAboutMe? = null): BoothAboutMeFragment {
            return BoothAboutMeFragment().apply {
                arguments = bundleOf(
                    "arg_ecid" to ecid,
                    "arg_booth_about_me" to boothAboutMe
                )
            }
        }
    }
}
