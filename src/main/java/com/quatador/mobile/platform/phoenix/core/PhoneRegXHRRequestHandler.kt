package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.content.IntentSender
import android.text.TextUtils
import android.webkit.WebResourceResponse

/**
 * Handles the phone registration XHR request by returning the user's phone number, either the
 * given one or one selected in the phone number picker.
 *
 * @param phoneNumberHint the phone number to use, if already known
 */
open class PhoneRegXHRRequestHandler(phoneNumberHint: String?) : XHRRequestBaseHandler() {

    // Set once the phone number picker has been requested
    private var isPickerLaunched: Boolean = false

    open var phoneNumber: String = ""

    /**
     * Phone number provider, set when the phone number picker is requested
     */
    internal lateinit var phoneNumberProvider: PhoneNumberProvider

    /**
     * Use the phone number hint, if given
     */
    init {
        phoneNumberHint?.also {
            phoneNumber = it
        }
    }

    companion object {

        /**
         * Request code of the phone number picker
         */
        const val REQUEST_CODE_PHONE_NUMBER = 2777

        /**
         * XHR Path of the request for the user's phone number
         */
        const val XHR_REQUEST_PATH_PHONE_REG = "/phoenix/v1/getphonenumber"

        /**
         * Key of the phone number in the XHR JSON response
         */
        const val XHR_RESPONSE_KEY_PHONE = "phone"

        // Event log flow info param values
        const val FLOW_PHONE_REG_WITH_PHONE_NUMBER_PICKER = "PhoneRegWithPhoneNumberPicker"
        const val FLOW_PHONE_REG_WITH_DEFAULT_NUMBER = "PhoneRegWithDefaultNumber"

        @JvmStatic
        fun getXHRJsonResponseWhenPhoneNumberSelected(phoneNumber: String?): WebResourceResponse {
            return getXHRResponseFromJsonString(
                getJsonResponseString(
                    XHR_RESPONSE_KEY_PHONE, phoneNumber!!
                )
            )
        }
    }

    /**
     * Show phone number picker for user to select their phone number
     */
    @Throws(IntentSender.SendIntentException::class)
    open fun showPhoneNumberPicker() {
        phoneNumberProvider.showPhoneNumberSelector()
    }

    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?): WebResourceResponse {
        var flowInfo = mutableMapOf<String, Any?>()
        return if (TextUtils.isEmpty(phoneNumber) && !isPickerLaunched) {
            isPickerLaunched = true
            phoneNumberProvider =
                PhoneNumberProvider(activity)
            try {
                showPhoneNumberPicker()
                flowInfo["p_flow_type"] =
                    FLOW_PHONE_REG_WITH_PHONE_NUMBER_PICKER
                EventLogger.getInstance().logBreadCrumb(
                    "phnx_reg_phone_flow_start",
                    flowInfo
                )
                getXHRResponseWhenWaiting(XHR_RESPONSE_KEY_PHONE)
            } catch (e: IntentSender.SendIntentException) {
                EventLogger.getInstance().logBreadCrumb(
                    "phnx_reg_phone_flow_failure",
                    null
                )
                getXHRResponseWhenFailed(XHR_RESPONSE_KEY_PHONE)
            }
        } else {
            if (!isPickerLaunched) {
                flowInfo["p_flow_type"] =
                    FLOW_PHONE_REG_WITH_DEFAULT_NUMBER
                EventLogger.getInstance().logBreadCrumb(
                    "phnx_reg_phone_flow_start",
                    flowInfo
                )
            }
            getXHRJsonResponseWhenPhoneNumberSelected(
                phoneNumber
            )
        }
    }

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: BaseWebViewActivity
    ) {
        phoneNumber = phoneNumberProvider.getPhoneNumber(requestCode, data)
        if (!TextUtils.isEmpty(phoneNumber)) {
            val extras: MutableMap<String, Any?> =
                HashMap()
            extras["p_msg"] = phoneNumber
            EventLogger.getInstance().logBreadCrumb(
                "phnx_reg_phone_flow_picker_success",
                extras
            )
        } else {
            EventLogger.getInstance().logBreadCrumb(
                "phnx_reg_phone_flow_picker_failure",
                null
            )
        }
        reloadPageOrFinish(activity)
    }
    private fun reloadPageOrFinish(activity: BaseWebViewActivity) {
        val url = activity.webView.url
        if (!url.isNullOrEmpty()) {
            activity.webView.loadUrl(url, activity.additionalHeaders)
        } else if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
