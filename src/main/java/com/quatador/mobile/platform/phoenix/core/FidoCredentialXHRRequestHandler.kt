/*
 * Routes FIDO XHR requests from a BaseWebViewActivity to a FidoCredentialProvider. The URL path
 * picks authentication or registration, and the "data" query parameter is passed through. A
 * request is sent only when the provider's isFirstLaunchAndSet returns true, but every call
 * returns the provider's getFidoResponse. Activity results go back to the same provider with their
 * request code.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse

open class FidoCredentialXHRRequestHandler : XHRRequestBaseHandler() {
    /**
     * Open and mutable, so a subclass or caller can replace the provider that both handler methods
     * share.
     */
    open var fidoApiProvider: FidoCredentialProvider = FidoCredentialProvider()

    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity,
            url: String?): WebResourceResponse {
        val uri = Uri.parse(url)
        // Null when the URL has no data parameter, and passed on as is.
        val data = uri.getQueryParameter("data")
        if (fidoApiProvider.isFirstLaunchAndSet()) {
            // The path is asserted non-null, and the authentication path is checked first. A path
            // matching neither constant sends nothing but still returns a response.
            if (uri.path!!.contains(XHR_REQUEST_PATH_FIDO_AUTH)) {
                fidoApiProvider.sendAuthenticateRequestToFido(activity, data)
            } else if (uri.path!!.contains(XHR_REQUEST_PATH_FIDO_REGISTER)) {
                fidoApiProvider.sendRegisterRequestToFido(activity, data)
            }
        }
        return fidoApiProvider.getFidoResponse()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int,
                                      data: Intent?, activity: BaseWebViewActivity) {
        // Only a cancelled registration is logged, and only then.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == FIDO_REQUEST_REGISTER) {
            EventLogger.getInstance().logEvent("phnx_fido_register_cancelled", null)
        }
        // Runs for every result code, including cancellations.
        fidoApiProvider.extractResponseFromFido(data, requestCode)
    }

    companion object {
        const val FIDO_REQUEST_REGISTER = 3438
        const val FIDO_REQUEST_AUTH = 3437
        const val XHR_REQUEST_PATH_FIDO_REGISTER = "/phoenix/v1/createSecurityKey"
        const val XHR_REQUEST_PATH_FIDO_AUTH = "/phoenix/v1/getSecurityKey"
    }
}
