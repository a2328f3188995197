/*
 * Decides whether the chat SDK's errors are handled here: onError claims an error, returning true,
 * only for a TDSRequestException while an activity is present. Cookie-invalid and
 * partner-illegal-state errors start an asynchronous cookie refresh on the given scope, which then
 * reconnects the core service or shows a common error. Other request errors are claimed only when
 * their first error code is in the chat catch list.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TripleDotsErrorHandler(private val scope: CoroutineScope, private val activity: FragmentActivity?) : TDSErrorHandler {

    companion object {
        private val TAG = TripleDotsErrorHandler::class.java.simpleName
    }

    /**
     * The launch outlives onError's return. Only a refresh result of true reconnects with the new
     * cookies; false or null shows the common error instead.
     */
    private fun reconnect() {
        scope.launch {
            val result = ECAccountManager.getInstance().refreshCookiesIfExpired(true)
            if (result != true) {
                ErrorHandleUtils.errorHandlingWithCommonError()
            } else {
                AucTripleDotsUtils.connectTDSCoreService(ECAccountManager.getInstance().cookies)
            }
        }
    }

    override fun onError(error: Throwable): Boolean {
        if (error !is TDSRequestException || activity == null) {
            return false
        }

        if (error is TDSCookieInvalidRequestException || error is TDSPartnerIllegalStateException) {
            reconnect()
            return true
        }

        // chat api error codes are under type error response currently
        val errorResponse = error.type as? TDSRequestException.Type.ErrorResponse
        // A type other than ErrorResponse, or a response with no errors, leaves the code null, and
        // the error stays unclaimed.
        val errorCode = errorResponse?.errors?.firstError?.code
        if (errorCode != null && ErrorHandleUtils.isErrorTarget(errorCode, ErrorHandleUtils.chatErrorsToCatch)) {
            ErrorHandleUtils.errorHandling(errorCode, activity, TAG)
            return true
        }

        return false
    }
}
