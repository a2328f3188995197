/*
 * Answers the device capability XHR. On devices below Android N, or when Utils.isFidoSupported is
 * false, it returns a negative eligibility response directly. Otherwise it asks the provider for
 * an eligibility check when isFirstLaunchAndSet is true and returns the provider's response.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.os.Build
import android.webkit.WebResourceResponse

open class FidoDeviceEligibilityXHRRequestHandler : XHRRequestBaseHandler() {

    open var fidoApiProvider: FidoCredentialProvider = FidoCredentialProvider()

    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity,
                                                   url: String?): WebResourceResponse {
        // Returns before isFirstLaunchAndSet is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !Utils.isFidoSupported(activity)) {
            return fidoApiProvider.createEligibilityCheckXHRResponse(false)
        }

        if (fidoApiProvider.isFirstLaunchAndSet()) {
            fidoApiProvider.sendEligibilityRequestToFido(activity)
        }

        return fidoApiProvider.getFidoResponse()
    }

    /**
     * Left empty, so no activity result reaches the provider through this handler.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int,
                                      data: Intent?, activity: BaseWebViewActivity) {}

    companion object {
        const val XHR_REQUEST_PATH_FIDO_BIOMETRIC = "/phoenix/v1/getDeviceCapability"
    }
}
