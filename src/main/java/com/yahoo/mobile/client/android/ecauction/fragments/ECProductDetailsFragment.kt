/*
 * Shows a product's description as HTML in a web view, built from the ECProductDetail passed in
 * the arguments. The fragment listens for the web view's events. Going back or reloading shows a
 * loader, and the loader is hidden when the CSS-styled page finishes or 800 ms after loading
 * starts. Every link the page tries to open is caught: the two login hosts prompt the user to log
 * in, and any other link opens outside the app. Fullscreen video changes are passed to a
 * ProductItemContainerFragment parent, and the web view is paused, resumed and destroyed in step
 * with the fragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentProductItemDetailBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.ECY13NParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.Y13NTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.VideoEnabledWebChromeClient
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.share.logging.Log

/**
 * This [ECProductDetailsFragment] used [RelativeLayout] as container.
 */
class ECProductDetailsFragment : AucFragment(),
    ECWebView.OnECWebViewEventListener {

    /**
     * Set in onCreate from the arguments. Because it is lateinit, reading it earlier throws.
     */
    private lateinit var currentProductDetail: ECProductDetail
    private var _binding: AucFragmentProductItemDetailBinding? = null

    private val binding: AucFragmentProductItemDetailBinding
        get() = checkNotNull(_binding)

    // set true if you need the toolbar sync with webView title
    private var isAutoTitleSync = false
    override fun getToolbarTitle(): String = getString(R.string.auc_product_item_desc_title)

    override fun onGoBack() {
        // Both onGoBack and onReload hide the web view behind the loader until
        // onPageWithCSSFinished turns it off again.
        toggleLoadingUI(true)
    }

    override fun onReload() {
        toggleLoadingUI(true)
    }

    override fun onReceivedTitle(title: String) {
        // When the flag is false, the title of the page does not reach the toolbar.
        if (isAutoTitleSync) {
            (activity as? ECAuctionActivity?)?.setTitle(title)
        }
    }

    override fun onPageWithCSSFinished() {
        toggleLoadingUI(false)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
    }

    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
    }

    override fun onPageReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onPageFinished(view: WebView?, url: String) {
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        Log.v(TAG, "shouldOverrideUrlLoading() called with: view = $view, url = $url")
        // let user login when webView try to go login domain
        val uri = Uri.parse(url)
        // A URL with no host, such as a relative or data URL, gives an empty string, which never
        // matches a login host.
        val domain = uri.host ?: ""
        // The host must equal one of the two names, ignoring case. A different subdomain goes to
        // the external branch.
        if (isLoginDomain(domain)) {
            ECAccountManager.getInstance().askUserLogin(requireActivity())
        } else {

            // launch external web client
            launchExternalWebClient(url)
        }
        // Always true, so the web view never navigates on its own. Each link either prompts login
        // or is handed to another app.
        return true
    }

    private fun isLoginDomain(host: String): Boolean {
        return host.equals("mlogin.yahoo.com", true)
            || host.equals("login.yahoo.com", true)
    }

    private fun launchExternalWebClient(url: String) {
        // Nothing is launched while PreferenceUtils.isEnableMonkey is true or when isValid does
        // not hold for this fragment.
        if (!PreferenceUtils.isEnableMonkey && isValid) {
            IntentUtils.startIntentFromUri(requireActivity(), url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(false)

        // If the argument is missing or of another type, the cast throws and creation fails.
        currentProductDetail = requireArguments().get(ARG_PRODUCT_DETAIL) as ECProductDetail
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentProductItemDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fullscreen callback does nothing unless the parent fragment is a
        // ProductItemContainerFragment.
        val fsWebClient =
            VideoEnabledWebChromeClient(binding.nonVideoLayout, binding.videoLayout).also {
                it.setOnToggledFullscreen(object : VideoEnabledWebChromeClient.ToggledFullscreenCallback {
                    override fun enableFullscreen(enable: Boolean) {
                        val fragment = parentFragment
                        if (fragment is ProductItemContainerFragment) {
                            fragment.toggledFullscreen(enable)
                        }
                    }
                })
            }

        binding.webpage.apply {
            setOnECWebViewEventListener(this@ECProductDetailsFragment)
            webChromeClient = fsWebClient
            settings?.apply {
                // show full webpage
                loadWithOverviewMode = true
                useWideViewPort = true

                // support zoom in/out
                setBuiltInZoomControls(true)
                displayZoomControls = false
            }
        }
        loadWebPage()
        // toolbarTitle comes from the base class. setTitle does nothing when the activity is not
        // an ECAuctionActivity.
        setTitle(toolbarTitle)
    }

    private fun loadWebPage() {
        // Step. Load CSS
        val fullHtml = ECProductHelper.getWebViewContentHtml(currentProductDetail, true)
        // If no HTML can be built, nothing is loaded and the loader state is left as it was.
        if (fullHtml != null) {
            binding.webpage.loadHtmlData(fullHtml)
            // This fallback hides the loader after 800 ms even if onPageWithCSSFinished never
            // fires. By then the view may be gone, which is why toggleLoadingUI checks _binding.
            binding.webpage.postDelayed({
                toggleLoadingUI(turnOn = false)
            }, 800)
        }
    }

    private fun setTitle(title: String) {
        (activity as? ECAuctionActivity?)?.setTitle(title)
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ITEM_DETAILS, ECEventParams())
        Y13NTracker.logScreen(
            ECY13NParams.Y13N_TITLE_ITEM_DETAILS,
            ECY13NParams()
                .setItemTarget("details")
                .setItemDefault(currentProductDetail))
    }

    override fun onDestroyView() {
        // The web view is destroyed while the binding still refers to it, and only then is the
        // binding cleared.
        binding.webpage.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // pause any sound from webView
        binding.webpage.onPause()
        // pauseTimers applies to every WebView in the process, not just this one, and onResume
        // undoes it with resumeTimers.
        binding.webpage.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        // allowed to playback sound from webView
        binding.webpage.resumeTimers()
        binding.webpage.onResume()
    }

    private fun toggleLoadingUI(turnOn: Boolean) {
        // Delayed callbacks and web view events can arrive after onDestroyView, so this returns
        // quietly when there is no binding.
        if (_binding == null) return
        if (turnOn) {
            binding.loaderProductDetail.root.visibility = View.VISIBLE
            binding.webpage.visibility = View.GONE
        } else {
            binding.loaderProductDetail.root.visibility = View.GONE
            binding.webpage.let {
                it.visibility = View.VISIBLE
                // Focus moves to the page so it takes key and scroll input once it is shown.
                it.requestFocus()
            }
        }
    }

    companion object {

        private const val TAG = "ECProductDetailsFragment"
        private const val ARG_PRODUCT_DETAIL = "ARG_PRODUCT_DETAIL"

        @JvmStatic
        fun newInstance(productDetail: ECProductDetail): ECProductDetailsFragment {
            // The product detail is stored in the arguments under ARG_PRODUCT_DETAIL, where
            // onCreate reads it back.
            return ECProductDetailsFragment().apply {
                arguments = bundleOf(
                    ARG_PRODUCT_DETAIL to productDetail)
            }
        }
    }
}
