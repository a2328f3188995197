/*
 * Builds the URIs and JSON bodies for a device attestation exchange, and obtains a SafetyNet
 * attestation token. getNonce fetches a nonce synchronously from the nonce URI.
 * getAppAttestationJws then blocks the calling thread until the SafetyNet completion listener
 * either stores the JWS or logs a failure. buildAttestationDataWithSignedNonce wraps the JWS,
 * nonce and signed nonce for sending. The nonce and send URIs share one authority and path. Parse
 * failures and SafetyNet failures are logged and produce an empty string rather than an exception.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.ConditionVariable
import android.text.TextUtils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnCompleteListener
import com.quatador.mobile.network.core.Network
import com.quatador.mobile.network.core.NetworkException
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun buildAttestationDataWithSignedNonce(
    context: Context,
    attestationJws: String,
    nonce: String,
    signedNonce: String
): JSONObject {
    // The base body carries the Base64 device id, and the nonce fields are added to it. The result
    // has the shape {"data": {deviceId, token, appId, appVersion, sdkVersion, nonce, signedNonce},
    // "platform": "android"}.
    val json =
        buildSendAttestationRequestBody(context, attestationJws, DeviceAttestation.getDeviceIdInBase64(context))
    json.put("nonce", nonce)
    json.put("signedNonce", signedNonce)
    val data = JSONObject()
    data.put("data", json)
    data.put("platform", "android")
    return data
}

@Throws(JSONException::class)
fun buildSendAttestationRequestBody(
    context: Context,
    attestation: String?,
    deviceId: String?
): JSONObject {
    val json = JSONObject()
    json.put("deviceId", deviceId)
    json.put("token", attestation)
    json.put("appId", context.packageName)
    json.put("appVersion", BaseUri.getAppVersionName(context))
    // The platform API level is sent as a decimal string, so level 30 becomes "30".
    json.put("sdkVersion", Build.VERSION.SDK_INT.toString())

    return json
}

fun buildGetAttestationNonceUri(context: Context, deviceId: String?): Uri {
    val path = "v1/device/android/attestation"
    val builder = Uri.Builder()
    builder.scheme("https").authority(
        BaseUri.getPhoenixAuthority(
            context,
            "api.device.%s"
        )
    ).appendEncodedPath(path).appendEncodedPath("nonce")
        .appendQueryParameter("deviceId", deviceId).appendQueryParameter("appId", context.packageName)
        .appendQueryParameter("appVersion", BaseUri.getAppVersionName(context))
        .appendQueryParameter("sdkVersion", Build.VERSION.SDK_INT.toString())
    return builder.build()
}

fun buildSendAttestationUri(context: Context?): Uri {
    val path = "v1/device/android/attestation"
    val builder = Uri.Builder()
    // This uses the same authority and path as the nonce URI, but without the "nonce" segment or
    // any query parameters.
    builder.scheme("https").authority(
        BaseUri.getPhoenixAuthority(
            context,
            "api.device.%s"
        )
    )
        .appendEncodedPath(path)
    return builder.build()
}

fun parseNonceFromJson(result: String): String {
    return try {
        // optString returns an empty string when the "nonce" key is absent. Malformed JSON is
        // logged and also yields an empty string.
        JSONObject(result).optString("nonce")
    } catch (e: JSONException) {
        EventLogger.getInstance().logErrorEvent("phnx_safetynet_attest_failure", "JSON Parsing exception")
        ""
    }
}

@Throws(NetworkException::class)
fun getNonce(context: Context): String {
    val nonceUri = buildGetAttestationNonceUri(context, DeviceAttestation.getDeviceIdInBase64(context))

    // A NetworkException from the request is not caught here and reaches the caller, as the
    // annotation declares.
    val result = Network.getInstance(context).executeGetSync(context, nonceUri, null)
    return parseNonceFromJson(result)
}

fun getAppAttestationJws(context: Context, nonce: String): String {
    // The single-element array is a mutable holder that the listener writes from a pool thread. It
    // keeps its empty value when attestation fails.
    val attestation = arrayOf("")
    val appAttestationCondition = ConditionVariable()

    val safetyNetClient = SafetyNet.getClient(context)

    // The listener runs on the AsyncTask thread pool, so the completion does not need the calling
    // thread's looper while that thread waits in block().
    safetyNetClient.attest(
        nonce.toByteArray(), context.getString(com.quatador.mobile.platform.phoenix.attestation.R.string.ATTEST_API_KEY)
    )
        .addOnCompleteListener(AsyncTask.THREAD_POOL_EXECUTOR, createOnCompleteListener(attestation, appAttestationCondition))

    // Wait until the listener has stored the result or logged the failure
    appAttestationCondition.block()

    // Both branches of the listener open the condition before this point, so this holds either the
    // JWS or an empty string.
    return attestation[0]
}

fun createOnCompleteListener(
    attestation: Array<String>,
    appAttestationCondition: ConditionVariable
): OnCompleteListener<SafetyNetApi.AttestationResponse> {
    // Success requires a successful task, a non-null result and a non-empty JWS. Any other outcome
    // falls through to the failure logging.
    return OnCompleteListener<SafetyNetApi.AttestationResponse> { task ->
        val message: String?
        if (task.isSuccessful && task.result != null && !TextUtils.isEmpty(
                task.result?.jwsResult
            )
        ) {
            attestation[0] = task.result?.jwsResult.orEmpty()
            // The condition is opened before returning early so that the waiting caller wakes up.
            appAttestationCondition.open()
            return@OnCompleteListener
        } else {
            val e = task.exception
            // For an ApiException, the numeric status code is turned into its CommonStatusCodes
            // name ahead of the localized message.
            message = if (e is ApiException) {
                "ApiException: " + CommonStatusCodes.getStatusCodeString(e.statusCode) + ": " + e.localizedMessage
            } else {
                // This is null when the task carries no exception, and the null message is then
                // logged as is.
                e?.message
            }
        }
        EventLogger.getInstance().logErrorEvent("phnx_safetynet_attest_google_api_failure", message)
        // The condition is opened on failure too, so getAppAttestationJws returns the empty string
        // instead of waiting.
        appAttestationCondition.open()
    }
}
