/*
 * Runs device attestation on a background thread: it fetches a nonce for the device id, asks the
 * SafetyNet client to attest it, then posts the resulting JWS to the server and reports the
 * outcome to an optional listener. doInBackground blocks on a ConditionVariable that the success
 * and failure listeners open, so the task does not end before the attestation callback runs. Both
 * listeners are run on the AsyncTask thread pool. Errors reach the listener as negative codes,
 * either -970 directly or a status-based code chosen in handleNetworkException, which also serves
 * the nonce fetch.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.AsyncTask
import android.os.ConditionVariable

import androidx.annotation.VisibleForTesting

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.quatador.mobile.network.core.Network
import com.quatador.mobile.network.core.NetworkException

import java.net.HttpURLConnection

import org.json.JSONException
import org.json.JSONObject

@OpenForTesting
open class AttestDeviceTask(
        private val listener: DeviceAttestationResponse?,
        private val deviceID: String
) : AsyncTask<Any, Void, Void>() {

    private var lastErrorCode: Int = -1

    companion object {
        const val TOO_MANY_REQUESTS_ERROR = 429
    }

    @VisibleForTesting
    fun getNonceFromJson(jsonResult: String): String = parseNonceFromJson(jsonResult)

    @VisibleForTesting
    fun createSuccessListener(context: Context, condition: ConditionVariable): OnSuccessListener<SafetyNetApi.AttestationResponse> {
        // The condition is opened as soon as the send call returns or throws, so doInBackground
        // may finish while this listener still parses the reply and calls back. A negative
        // nextAttestationTime, including the -1 from a parse failure, is reported as -970.
        return OnSuccessListener<SafetyNetApi.AttestationResponse> {
            try {
                val response = sendAttestationForResponse(context, it)
                condition.open()

                val nextAttestationTime: Int = parseSendTokenResponseFromJson(response)
                if (nextAttestationTime < 0) {
                    listener?.onError(-970)
                    return@OnSuccessListener
                }
                EventLogger.getInstance().logEvent("phnx_safetynet_attest_success", null)
                listener?.onSuccess()
            } catch (exception: NetworkException) {
                condition.open()
                handleNetworkException(exception)
            }
        }
    }

    @VisibleForTesting
    fun createFailureListener(condition: ConditionVariable): OnFailureListener {
        // For an ApiException the message is replaced by the status-code name plus the localized
        // message before logging.
        return OnFailureListener {
            condition.open()
            var errorMessage: String? = it.message
            if (it is ApiException) {
                errorMessage = "ApiException: " + CommonStatusCodes.getStatusCodeString(it.statusCode) + ": " + it.localizedMessage
            }
            EventLogger.getInstance().logErrorEvent("phnx_safetynet_attest_google_api_failure", errorMessage)
            listener?.onError(-970)
        }
    }

    fun getSafetyNetClient(context: Context): SafetyNetClient = SafetyNet.getClient(context)

    // Maps the send-token HTTP status to an attestation error code
    private fun handleNetworkException(exception: NetworkException) {
        // Example: a 429 response sets -972 and a 500 falls to -970; the code is kept in
        // lastErrorCode and passed to the listener.
        lastErrorCode = when (exception.responseCode) {
            HttpURLConnection.HTTP_BAD_REQUEST -> -974
            HttpURLConnection.HTTP_FORBIDDEN -> -973
            TOO_MANY_REQUESTS_ERROR -> -972
            else -> -970
        }
        EventLogger.getInstance().logErrorEvent("phnx_safetynet_attest_failure", exception.localizedMessage)
        listener?.onError(lastErrorCode)
    }

    @Throws(NetworkException::class)
    fun sendAttestationForResponse(context: Context, attestationResponse: SafetyNetApi.AttestationResponse): String {
        val jwsResult = attestationResponse.jwsResult
        val sendUri = buildSendAttestationUri(context)
        val postBody = buildSendAttestationRequestBody(context, jwsResult, deviceID).toString()

        // add cookies in header
        val requestHeaders = GlobalUtils.CookieUtils.getCookieHeaders(context)
        // Content-Type goes into the same map that holds the cookie headers, and a
        // NetworkException from the post passes up to the caller.
        requestHeaders["Content-Type"] = "application/json"

        return Network.getInstance(context).executeJsonPostSync(context, sendUri, requestHeaders, postBody)
    }

    // Returns the next attestation time if valid. Returns -1 if JSON could not be parsed
    @VisibleForTesting
    fun parseSendTokenResponseFromJson(result: String?): Int {
        return try {
            val json = JSONObject(result)
            // optInt yields 0 when the key is missing, so a reply without nextAttestationTime
            // counts as success, not as -1.
            json.optInt("nextAttestationTime")
        } catch (exception: JSONException) {
            EventLogger.getInstance().logErrorEvent("phnx_safetynet_attest_failure", "JSON Parsing exception")
            -1
        }
    }

    override fun doInBackground(vararg params: Any): Void? {
        val context = params[0] as Context
        try {
            val getNonceUri = buildGetAttestationNonceUri(context, deviceID)
            val response = Network.getInstance(context).executeGetSync(context, getNonceUri, null)
            val nonce = getNonceFromJson(response)
            // An empty nonce stops the task with -970 before any SafetyNet call is made.
            if (nonce.isEmpty()) {
                listener?.onError(-970)
                return null
            }
            val condition = ConditionVariable()
            getSafetyNetClient(context)
                    .attest(nonce.toByteArray(), context.getString(com.quatador.mobile.platform.phoenix.attestation.R.string.ATTEST_API_KEY))
                    .addOnSuccessListener(AsyncTask.THREAD_POOL_EXECUTOR, createSuccessListener(context, condition))
                    .addOnFailureListener(AsyncTask.THREAD_POOL_EXECUTOR, createFailureListener(condition))

            // Without this wait doInBackground would return before either listener had opened the
            // condition.
            condition.block()
        } catch (ex: NetworkException) {
            handleNetworkException(ex)
        }
        return null
    }
}
