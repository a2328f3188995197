/*
 * Handles a web page's XHR asking for a Google account: it saves the request's acrumb and specId,
 * optionally launches the Google sign-in chooser, and returns a waiting response at once. The
 * chooser's result comes back through handleActivityResult to the provider, whose listener either
 * reloads the current page with token parameters and headers or handles failure. acrumb and specId
 * are shared state, so they reflect the latest request.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse

@OpenForTesting
open class SignInWithGoogleXHRRequestHandler(activity: AuthWebViewActivity,
                                             private var launchGoogleSignIn: Boolean): XHRRequestBaseHandler() {
    companion object {
        const val XHR_REQUEST_PATH_GPST = "/phoenix/getgoogleaccount"
        const val XHR_OTHER_RESPONSE_KEY_SIWG = "GPST"
        /**
         * Request code passed to startActivityForResult for the sign-in chooser.
         */
        const val REQUEST_CODE_FOR_GPST = 4778
    }

    private var acrumb: String? = null
    private var specId: String? = null
    internal lateinit var googleAccountProvider: GoogleAccountProvider

    init {
        googleAccountProvider = createGoogleAccountProvider(activity)
    }

    /**
     * Builds on the web view's current URL: token query parameters, then acrumb, then specId
     * replacing any existing value, and marks sign-in pending before loading.
     */
    private fun loadAuthenticatedUrl(activity: AuthWebViewActivity, result: AccountTokenResult) {
        val webview = activity.webView
        val uriBuilder = Uri
                .parse(webview.url)
                .buildUpon()
        uriBuilder.appendQueryParameters(result.queryParams)
        val dict = mapOf("acrumb" to acrumb)
        uriBuilder.appendQueryParameters(dict)
        activity.isGoogleSignInPending = true
        val uri = if (!specId.isNullOrEmpty()) {
            uriBuilder.build().appendOrReplaceQueryParameter("specId", specId as String)
        } else {
            uriBuilder.build()
        }
        webview.loadUrl(uri.toString(), result.customHeaders)
    }

    internal fun createGoogleAccountProvider(activity: AuthWebViewActivity): GoogleAccountProvider {
        return GoogleAccountProvider(object : GoogleAccountProvider.OnTokenReceivedListener {
            override fun onTokenReceived(result: AccountTokenResult) {
                loadAuthenticatedUrl(activity, result)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                // 12501 is logged as a user cancel; any other code as a failure with its message.
                if (12501 == statusCode) {
                    EventLogger.getInstance().logEvent("phnx_gpst_sign_in_google_cancel", null)
                } else {
                    EventLogger.getInstance().logErrorEvent("phnx_gpst_sign_in_google_failure", statusCode, msg)
                }
                activity.isGoogleSignInPending = false
                // outside the registration flow reload the web page, otherwise close the activity
                if (!activity.isRegistrationFlow()) {
                    // Reload is skipped when the web view has no URL.
                    val url = activity.webView.url
                    if (url != null) {
                        activity.webView.loadUrl(url)
                    }
                } else {
                    activity.finish()
                }
            }
        })
    }

    /**
     * Forwards every result to the provider regardless of request or result code.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: BaseWebViewActivity) {
        googleAccountProvider.handleGoogleSignActivityResult(activity, data)
    }

    /**
     * Parameters are captured before launching sign-in so the later token callback can append
     * them; both become null if absent.
     */
    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?): WebResourceResponse {
        val uri = Uri.parse(url)
        acrumb = uri.getQueryParameter("acrumb")
        specId = uri.getQueryParameter("specId")
        if (launchGoogleSignIn) {
            val signInIntent = googleAccountProvider.getGoogleSignInIntent(activity)
            EventLogger.getInstance().logEvent("phnx_gpst_account_chooser_start", null)
            activity.startActivityForResult(signInIntent, REQUEST_CODE_FOR_GPST)
        }
        // The page receives this response immediately while sign-in continues asynchronously.
        return XHRRequestBaseHandler.getXHRResponseWhenWaiting(XHR_OTHER_RESPONSE_KEY_SIWG)
    }
}
