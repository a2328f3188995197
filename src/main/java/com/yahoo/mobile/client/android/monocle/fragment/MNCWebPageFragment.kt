/*
 * Hosts one WebView that loads a URL taken from the fragment arguments and reports page URL and
 * title changes to an optional listener. newInstance packs the URL and zoom flag into a Bundle,
 * and onCreate reads them back. onViewCreated configures the WebView before loading the URL, so
 * the first load already uses the clients and settings. JavaScript alerts become native dialogs
 * only while the fragment is attached and not being removed; otherwise they are cancelled.
 * onDestroyView blanks, detaches and destroys the WebView before the fragment's view goes away.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.R

/**
 * A basic fragment that wraps around webview.
 */
internal class MNCWebPageFragment : Fragment() {

    /**
     * Listener for header view to keep header view title/url updated.
     */
    interface HeaderChangeListener {
        /**
         * Called when fragment's title changed.
         */
        fun onTitleChange(text: String?)

        /**
         * Called when fragment's url changed.
         */
        fun onUrlChange(url: String)
    }

    /**
     * Stays null when no arguments were supplied, and then nothing is loaded.
     */
    private var url: String? = null

    /**
     * Null means URL and title changes are simply not reported.
     */
    private var headerChangeListener : HeaderChangeListener? = null

    /**
     * The lookup calls requireView, so it only works while the fragment has a view, between
     * onCreateView and onDestroyView.
     */
    private val webView: WebView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.web_view)
    }

    /**
     * Does webview needs its built-in zoom?
     */
    private var enableZoom: Boolean = true

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        with(webView.settings) {
            var oldUA = userAgentString
            // Keeps the platform user agent and appends a space-separated MonocleSDK marker.
            userAgentString = "$oldUA${" MonocleSDK"}"
            javaScriptEnabled = true
            domStorageEnabled = true
            defaultTextEncodingName = "UTF-8"

            // In zoom mode, pinch zoom is on and the on-screen buttons are hidden. Pages use a
            // wide viewport and are laid out zoomed out to their overview width.
            if (enableZoom) {
                builtInZoomControls = true
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
            }
        }
        if (enableZoom) {
            webView.setInitialScale(1)
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Start events without a URL are not forwarded to the listener.
                when {
                    url != null -> {
                        Log.i(TAG, "onPageStarted: url=${url}")
                        headerChangeListener?.onUrlChange(url)
                    }
                    else -> {
                        // Ignore
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    Log.i(TAG, "shouldOverrideUrlLoading: url=${url}")
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        // Do not load non-http urls
                        return true
                    }
                }
                return false
            }
        }
        webView.webChromeClient = FragmentWebChromeClient()
    }

    /**
     * Checked by the chrome client before it shows dialogs or notifies the listener, since
     * callbacks can arrive after the fragment is leaving.
     */
    internal fun isFragmentValid() : Boolean {
        return activity != null && !isRemoving && !isDetached
    }

    /**
     * Navigates back in the webview history if possible; returns whether it did.
     */
    fun onBackPressed(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults remain: no URL and zoom enabled.
        arguments?.apply {
            url = getString(ARG_URL, null)
            enableZoom = getBoolean(ARG_ENABLE_ZOOM, true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_webpage, container, false)
    }

    override fun onDestroyView() {
        // The page is blanked, then the WebView is removed from its parent, because
        // WebView.destroy must come after removal from the view hierarchy. The cast throws if the
        // WebView has no parent.
        webView.loadData("", "text/html", "utf-8")
        (webView.parent as ViewGroup).removeView(webView)
        webView.removeAllViews()
        webView.destroy()
        // super is called last so the view, and with it webView, is still reachable during
        // cleanup.
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        url?.apply {
            webView.loadUrl(this)
        }
    }

    fun setHeaderChangeListener(listener: HeaderChangeListener?) {
        headerChangeListener = listener
    }

    /**
     * An inner class, so it can read the fragment's listener and validity state.
     */
    private inner class FragmentWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
        ): Boolean {
            // Returning true after cancel stops the WebView from showing its own dialog and lets
            // the page script continue.
            if (!isFragmentValid()) {
                result?.cancel()
                return true
            }
            Log.i(TAG, "onJsAlert; $url, message = $message")
            // Only reached after the validity check, which requires an attached activity, so a
            // context is expected here.
            val dialog = AlertDialog.Builder(this@MNCWebPageFragment.context!!)
                .setMessage(message)
                .setOnCancelListener { result?.cancel() }
                .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, which: Int ->
                    if (!isFragmentValid()) {
                        // The fragment may have gone away while the dialog was open. In that case
                        // the alert is cancelled, not confirmed, so every path settles the
                        // JsResult exactly once.
                        result?.cancel()
                        return@setPositiveButton
                    }
                    dialog.dismiss()
                    result?.confirm()
                }.create()
            // Outside taps cannot dismiss the dialog. Back still cancels it through the cancel
            // listener.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return true
        }

        override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
        ): Boolean {
            Log.i(TAG, "onJsConfirm; $url, message = $message")
            // Confirms are only logged and then handled by the default WebChromeClient behaviour.
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Titles arriving after the fragment is leaving are dropped.
            if (!isFragmentValid()) {
                return
            }
            headerChangeListener?.onTitleChange(title)
        }
    }

    companion object {
        private const val TAG = "MNCWebPageFragment"
        private const val ARG_URL = "url"
        private const val ARG_ENABLE_ZOOM = "enable_zoom"

        /**
         * @param url Url to open in webview.
         */
        fun newInstance(url: String, enableZoom: Boolean = true): MNCWebPageFragment {
            // The values travel in the arguments Bundle so onCreate can read them again when the
            // fragment is recreated.
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putBoolean(ARG_ENABLE_ZOOM, enableZoom)
            val fragment = MNCWebPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
