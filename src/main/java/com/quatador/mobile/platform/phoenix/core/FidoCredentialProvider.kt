/*
 * Bridges FIDO2 sign-in and registration requests from a web page to the Google Play Services
 * FIDO2 API and returns the results as JSON WebResourceResponse objects. A Base64-encoded JSON
 * request is decoded and parsed into Play Services options. The matching sign or register pending
 * intent is then launched with a request code. The activity result comes back through
 * extractResponseFromFido, which turns it into a success or failure JSON body stored in
 * _fidoResponse. The page polls getFidoResponse, which returns a 202 pending body until a result
 * exists. The firstLaunch flag brackets each request cycle between isFirstLaunchAndSet and
 * delivery of the result.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.IntentSender
import android.content.Intent
import android.os.ConditionVariable
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebResourceResponse

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.Fido2ApiClient
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.Log

import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

/**
 * This is a helper class to handle feature of FIDO2 sign in.
 * All communication with FIDO2 Client should be handled in this class
 */
@OpenForTesting
class FidoCredentialProvider constructor() {

    /**
     * Assigned once by setUpFidoClientIfNotInitialized, which every launch and eligibility path
     * calls first. Reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var _fido2ApiClient: Fido2ApiClient

    /**
     * True between request cycles. isFirstLaunchAndSet clears it to open a cycle, and
     * getFidoResponse sets it back when it hands out a stored result. For example: true, then
     * isFirstLaunchAndSet() returns true and leaves false, then a stored result is delivered and
     * it is true again.
     */
    private var firstLaunch = true

    private var _fidoResponse: WebResourceResponse? = null

    /**
     * Builds
     * {"status":"success","data":{"id":k,"rawId":k,"response":{"clientDataJSON":..,"authenticatorData":..,"signature":..}}},
     * where k is the Base64 key handle used for both id and rawId.
     */
    @VisibleForTesting
    open fun createAuthenticateXHRSuccessResponse(response: AuthenticatorAssertionResponse): WebResourceResponse {
        val clientDataJSONBase64 = encodeBase64(response.clientDataJSON)
        val authenticatorDataBase64 = encodeBase64(response.authenticatorData)
        val keyHandleBase64 = encodeBase64(response.keyHandle)
        val signatureBase64 = encodeBase64(response.signature)

        val publicKeyCredential = JSONObject()
        publicKeyCredential.put(JSON_KEY_ID, keyHandleBase64)
        publicKeyCredential.put(JSON_KEY_RAW_ID, keyHandleBase64)

        val assertionResponse = JSONObject()
        assertionResponse.put(JSON_KEY_CLIENT_DATA_JSON, clientDataJSONBase64)
        assertionResponse.put(JSON_KEY_AUTHENTICATOR_DATA, authenticatorDataBase64)
        assertionResponse.put(JSON_KEY_SIGNATURE, signatureBase64)

        publicKeyCredential.put(JSON_KEY_RESPONSE, assertionResponse)

        val resultObject = JSONObject()
        resultObject.put(JSON_KEY_STATUS, JSON_VAL_SUCCESS)
        resultObject.put(JSON_KEY_DATA, publicKeyCredential)

        // Kotlin's toByteArray defaults to UTF-8, which agrees with the UTF-8 encoding declared on
        // the WebResourceResponse.
        val inputStream = ByteArrayInputStream(resultObject.toString().toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8, inputStream)
    }

    /**
     * The body is only {"status":"failed"}, with no detail; the error paths log the reason
     * separately.
     */
    private fun createFailedResponse(): WebResourceResponse {
        val resultObject = JSONObject()
        resultObject.put(JSON_KEY_STATUS, JSON_VAL_FAILED)
        val inputStream = ByteArrayInputStream(resultObject.toString().toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8, inputStream)
    }

    /**
     * For true this yields {"status":"success","capabilities":{"pa":{"status":true}}}. The outer
     * status is "success" even when the availability check answers false.
     */
    open fun createEligibilityCheckXHRResponse(response: Boolean): WebResourceResponse {
        val statusObject = JSONObject()
        statusObject.put(JSON_KEY_STATUS, response)

        val capabilities = JSONObject()
        capabilities.put(JSON_KEY_PA, statusObject)

        val resultObject = JSONObject()
        resultObject.put(JSON_KEY_STATUS, JSON_VAL_SUCCESS)
        resultObject.put(JSON_KEY_CAPABILITIES, capabilities)

        val inputStream = ByteArrayInputStream(resultObject.toString().toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8, inputStream)
    }

    /**
     * HTTP 202 plus status "pending" tells the polling page that no result is stored yet and it
     * should ask again.
     */
    private fun createPendingResponse(): WebResourceResponse {
        val resultObject = JSONObject()
        resultObject.put(JSON_KEY_STATUS, JSON_VAL_PENDING)
        val inputStream = ByteArrayInputStream(resultObject.toString().toByteArray())
        val pendingResponse = WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8, inputStream)
        pendingResponse.setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_ACCEPTED, "For long polling")
        return pendingResponse
    }

    /**
     * Flag 0 is Base64.DEFAULT; the encoded bytes are turned into a String so they can go into
     * JSON.
     */
    private fun encodeBase64(byteArray: ByteArray): String {
        return Base64.encode(byteArray, 0).toString(Charsets.UTF_8)
    }

    /**
     * Returns a fresh list on each call. parseRegisterRequest appends the request's
     * excludeCredentials to it, so an override must return a mutable list, and any entries it
     * supplies come before those from the request.
     */
    @VisibleForTesting
    open fun createExcludeCredentialList(): MutableList<PublicKeyCredentialDescriptor> {
        return ArrayList<PublicKeyCredentialDescriptor>()
    }

    /**
     * Same envelope as the authenticate response, but the inner response object carries
     * clientDataJSON and attestationObject instead of authenticatorData and signature.
     */
    @VisibleForTesting
    open fun createRegisterXHRSuccessResponse(response: AuthenticatorAttestationResponse): WebResourceResponse {
        val clientDataJSONBase64 = encodeBase64(response.clientDataJSON)
        val attestationObjectBase64 = encodeBase64(response.attestationObject)
        val keyHandleBase64 = encodeBase64(response.keyHandle)

        val publicKeyCredential = JSONObject()
        publicKeyCredential.put(JSON_KEY_ID, keyHandleBase64)
        publicKeyCredential.put(JSON_KEY_RAW_ID, keyHandleBase64)

        val assertionResponse = JSONObject()
        assertionResponse.put(JSON_KEY_CLIENT_DATA_JSON, clientDataJSONBase64)
        assertionResponse.put(JSON_KEY_ATTESTATION_OBJ, attestationObjectBase64)
        publicKeyCredential.put(JSON_KEY_RESPONSE, assertionResponse)

        val resultObject = JSONObject()
        resultObject.put(JSON_KEY_STATUS, JSON_VAL_SUCCESS)
        resultObject.put(JSON_KEY_DATA, publicKeyCredential)
        val inputStream = ByteArrayInputStream(resultObject.toString().toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8, inputStream)
    }

    /**
     * Extract Response from Fido client
     * @param data Response data from Fido Client
     */
    @Synchronized
    open fun extractResponseFromFido(data: Intent?, flow: Int) {
        // The branches are checked in order, so an intent carrying both extras is treated as an
        // error.
        when {
            // Report a failure if data is null
            data == null -> {
                _fidoResponse = createFailedResponse()
                return
            }
            data.hasExtra("FIDO2_ERROR_EXTRA") -> {
                val errorBytes = data.getByteArrayExtra("FIDO2_ERROR_EXTRA")
                val errorMessage: String = if (errorBytes != null) {
                    val errorResponse = AuthenticatorErrorResponse.deserializeFromBytes(errorBytes)
                    // A null errorMessage from the deserialized response falls back to the generic
                    // text.
                    errorResponse.errorMessage ?: "Received error response from Google Play Services FIDO2 API"
                } else {
                    "Received error response from Google Play Services FIDO2 API"
                }
                _fidoResponse = createFailedResponse()
                Log.logError(TAG, errorMessage)
            }
            data.hasExtra("FIDO2_RESPONSE_EXTRA") -> {
                val responseBytes = data.getByteArrayExtra("FIDO2_RESPONSE_EXTRA")
                if (responseBytes != null) {
                    // Request codes used when launching the authenticate and register intents
                    when (flow) {
                        // The flow value must be the request code the intent was launched with,
                        // because it decides which deserializer reads the bytes. Any other value
                        // stores nothing, leaving _fidoResponse as it was.
                        3437 -> {
                            val authenticatorAssertionResponse = AuthenticatorAssertionResponse.deserializeFromBytes(responseBytes)
                            _fidoResponse = createAuthenticateXHRSuccessResponse(authenticatorAssertionResponse)
                        }
                        3438 -> {
                            val attestationResponse = AuthenticatorAttestationResponse.deserializeFromBytes(responseBytes)
                            _fidoResponse = createRegisterXHRSuccessResponse(attestationResponse)
                        }
                    }
                } else {
                    _fidoResponse = createFailedResponse()
                    Log.logError(TAG, "Response from Fido is null or empty")
                }
            }
            else -> {
                _fidoResponse = createFailedResponse()
                Log.logError(TAG, "Bad response from Fido Client")
            }
        }
    }

    /**
     * getFidoResponse() must be called after extractResponseFromFido()
     */
    @Synchronized
    open fun getFidoResponse(): WebResourceResponse {
        // While firstLaunch is still true, no cycle has been opened. Any stale result is dropped,
        // so the call falls through to the pending response.
        if (firstLaunch) {
            _fidoResponse = null
            Log.logWarning(TAG, "getFidoResponse() is called in a wrong order")
        }
        val response = _fidoResponse
        if (response != null) {
            // Delivering a result closes the cycle, so the next isFirstLaunchAndSet call returns
            // true again.
            firstLaunch = true
            return response
        }
        return createPendingResponse()
    }

    /**
     * Atomically tests and clears firstLaunch, and wipes any leftover result so an old response
     * cannot answer the new request. A second call within the same cycle returns false.
     */
    @Synchronized
    open fun isFirstLaunchAndSet(): Boolean {
        return if (firstLaunch) {
            firstLaunch = false
            _fidoResponse = null
            true
        } else {
            false
        }
    }

    @VisibleForTesting
    open fun launchAuthenticateFidoIntent(activity: AppCompatActivity, options: PublicKeyCredentialRequestOptions) {
        // Blocks until the client exists; the Task listeners below run later, so this method
        // returns before any result is stored.
        setUpFidoClientIfNotInitialized(activity)

        // If the task fails, a failed response is stored. If it returns no pending intent, no
        // response is stored; otherwise the outcome arrives later through extractResponseFromFido().
        _fido2ApiClient.getSignIntent(options).addOnSuccessListener { result ->

            if (result.hasPendingIntent()) {
                try {
                    // 3437 is the request code extractResponseFromFido treats as the authenticate
                    // flow.
                    result.launchPendingIntent(activity, 3437)
                    Log.logDebug(TAG, "Auth request is sent out")
                } catch (e: IntentSender.SendIntentException) {
                    Log.logException(TAG, "Error launching pending intent for auth request", e)
                    // Inside the lambda, this is the provider, so this lock is the same monitor
                    // used by the @Synchronized methods.
                    synchronized(this) {
                        _fidoResponse = createFailedResponse()
                    }
                }
            } else {
                Log.logError(TAG, "Bad Response from GMS Task Callback, should never happen")
            }
        }.addOnFailureListener { e ->
            Log.logException(TAG, "Error getting sign intent for auth request", e)
            synchronized(this) {
                _fidoResponse = createFailedResponse()
            }
        }
    }

    @VisibleForTesting
    open fun launchRegisterFidoIntent(activity: AppCompatActivity, options: PublicKeyCredentialCreationOptions) {
        // Mirrors the authenticate launch with request code 3438, which extractResponseFromFido
        // treats as the register flow.
        setUpFidoClientIfNotInitialized(activity)

        _fido2ApiClient.getRegisterIntent(options).addOnSuccessListener { result ->

            if (result.hasPendingIntent()) {
                try {
                    result.launchPendingIntent(activity, 3438)
                    Log.logDebug(TAG, "Register request is sent out")
                } catch (e: IntentSender.SendIntentException) {
                    Log.logException(TAG, "Error launching pending intent for register request", e)
                    synchronized(this) {
                        _fidoResponse = createFailedResponse()
                    }
                }
            } else {
                Log.logError(TAG, "Bad Response from GMS Task Callback, should never happen")
            }
        }
    }

    /**
     * Expects
     * {"publicKey":{"rpId":..,"challenge":b64,"allowCredentials":[{"id":b64,"type":..}],"timeout":n?}}.
     * A missing required field makes a getter throw JSONException, which the caller turns into a
     * failed response.
     */
    private fun parseAuthenticateRequest(requestData: String): PublicKeyCredentialRequestOptions {
        val requestObject = JSONObject(requestData).getJSONObject(JSON_KEY_PUBLIC_KEY)

        val builder = PublicKeyCredentialRequestOptions.Builder()

        val rpId = requestObject.getString(JSON_KEY_RP_ID)
        val challenge = requestObject.getString(JSON_KEY_CHALLENGE)

        val allowedCredentials = requestObject.getJSONArray(JSON_KEY_ALLOWED_CREDENTIALS)
        val allowedCredentialList = ArrayList<PublicKeyCredentialDescriptor>()
        val allowCredentialCount = allowedCredentials.length()
        // An empty allowCredentials array gives an empty allow list rather than an error.
        for (i in 0 until allowCredentialCount) {
            val credential = allowedCredentials.getJSONObject(i)
            val credentialId = credential.getString(JSON_KEY_ID)
            val credentialIdBytes = Base64.decode(credentialId, 0)
            val credentialType = credential.getString(JSON_KEY_TYPE)
            // Transports are passed as null.
            allowedCredentialList.add(PublicKeyCredentialDescriptor(credentialType, credentialIdBytes, null))
        }

        builder.setRpId(rpId)
            .setChallenge(Base64.decode(challenge, 0))
            .setAllowList(allowedCredentialList)

        // optDouble returns NaN when timeout is absent or not numeric, so the builder's timeout is
        // only set for a real number.
        val timeoutSeconds = requestObject.optDouble(JSON_KEY_TIMEOUT)
        if (!timeoutSeconds.isNaN()) {
            builder.setTimeoutSeconds(timeoutSeconds)
        }

        return builder.build()
    }

    /**
     * Unlike the authenticate request, the fields sit at the top level rather than under
     * publicKey. Required fields are challenge, rp.id, rp.name and user.displayName; icon,
     * pubKeyCredParams, excludeCredentials and timeout are optional.
     */
    private fun parseRegisterRequest(requestData: String): PublicKeyCredentialCreationOptions {
        val userReqObj = JSONObject(requestData)
        val builder = PublicKeyCredentialCreationOptions.Builder()

        val challenge = userReqObj.getString(JSON_KEY_CHALLENGE)
        builder.setChallenge(Base64.decode(challenge, 0))

        val relyingPartObj = userReqObj.getJSONObject(JSON_KEY_RP)
        val rpId = relyingPartObj.getString(JSON_KEY_ID)
        val rpName = relyingPartObj.getString(JSON_KEY_NAME)
        // When the icon is absent, null goes to the RP entity and an empty string goes to the user
        // entity below.
        val rpIcon = if (relyingPartObj.has(JSON_KEY_ICON)) {
            relyingPartObj.getString(JSON_KEY_ICON)
        } else null

        builder.setRp(PublicKeyCredentialRpEntity(rpId, rpName, rpIcon))

        val userInfoObj = userReqObj.getJSONObject(JSON_KEY_USER)
        val userDisplayName = userInfoObj.getString(JSON_KEY_USER_DISPLAY_NAME)
        // All user fields come from the display name. For example, a displayName of "user1" gives
        // an id of the UTF-8 bytes of "user1", and the same text as both name and display name.
        builder.setUser(PublicKeyCredentialUserEntity(userDisplayName.toByteArray(), userDisplayName, rpIcon.orEmpty(), userDisplayName))

        val publicKeyCredentialParameters = ArrayList<PublicKeyCredentialParameters>()
        // When pubKeyCredParams is absent, an empty parameter list is passed to the builder.
        if (userReqObj.has(JSON_KEY_PUB_KEY_CRED_PARAMS)) {
            val publicKeyCredentialArray = userReqObj.getJSONArray(JSON_KEY_PUB_KEY_CRED_PARAMS)
            val pubCredentialCount = publicKeyCredentialArray.length()
            for (i in 0 until pubCredentialCount) {
                val pubCredentialObj = publicKeyCredentialArray.getJSONObject(i)
                val pubCredentialType = pubCredentialObj.getString(JSON_KEY_TYPE)
                val pubCredentialAlg = pubCredentialObj.getInt(JSON_KEY_ALG)
                val pubCredentialDescriptor = PublicKeyCredentialParameters(pubCredentialType, pubCredentialAlg)
                publicKeyCredentialParameters.add(pubCredentialDescriptor)
            }
        }
        builder.setParameters(publicKeyCredentialParameters)

        val descriptorList = createExcludeCredentialList()

        if (userReqObj.has(JSON_KEY_EXCLUDE_CREDENTIALS)) {
            val encodingCredentials = userReqObj.getJSONArray(JSON_KEY_EXCLUDE_CREDENTIALS)
            val encodingCredentialCount = encodingCredentials.length()
            for (i in 0 until encodingCredentialCount) {
                val credential = encodingCredentials.getJSONObject(i)
                val type = credential.getString(JSON_KEY_TYPE)
                val encodingCredentialId = credential.getString(JSON_KEY_ID)
                // Each id is Base64-decoded into raw credential bytes, and transports are left
                // null.
                val encodingCredentialIdBytes = Base64.decode(encodingCredentialId.toByteArray(), 0)
                val descriptor = PublicKeyCredentialDescriptor(type, encodingCredentialIdBytes, null)
                descriptorList.add(descriptor)
            }
        }
        builder.setExcludeList(descriptorList)

        // The timeout is read as a long and widened, so 60 becomes 60.0 and a fractional value
        // loses its fraction. When the key is absent, null is passed to the builder.
        val timeoutInSec = if (userReqObj.has(JSON_KEY_TIMEOUT)) {
            userReqObj.getLong(JSON_KEY_TIMEOUT).toDouble()
        } else null

        builder.setTimeoutSeconds(timeoutInSec)

        // Restricts registration to an authenticator built into the device rather than a roaming
        // one.
        val authenticatorSelection = AuthenticatorSelectionCriteria.Builder()
            .setAttachment(Attachment.PLATFORM) // constrain to platform attachment only
            .build()

        builder.setAuthenticatorSelection(authenticatorSelection)

        return builder.build()
    }

    @Synchronized
    open fun sendAuthenticateRequestToFido(activity: AppCompatActivity, authenticateRequest: String?) {
        // Both null and "" count as empty and store a failed response without touching the FIDO
        // client.
        if (TextUtils.isEmpty(authenticateRequest)) {
            _fidoResponse = createFailedResponse()
            return
        }
        // The request arrives as Base64 of the JSON text. Kotlin's String(ByteArray) decodes those
        // bytes as UTF-8.
        val rawData = String(Base64.decode(authenticateRequest?.toByteArray(), 0))
        // A JSONException from parsing stores a failed response instead of launching the intent.
        try {
            launchAuthenticateFidoIntent(activity, parseAuthenticateRequest(rawData))
        } catch (e: JSONException) {
            _fidoResponse = createFailedResponse()
        }
    }

    @Synchronized
    open fun sendEligibilityRequestToFido(activity: AppCompatActivity) {
        // Checked by reflection before creating the client, so a library without the method
        // answers pa.status false at once.
        if (!hasNecessaryFidoLibraryApi(FIDO_ELIGIBILITY_API_NAME)) {
            _fidoResponse = createEligibilityCheckXHRResponse(false)
            EventLogger.getInstance().logEventWithMessage("phnx_fido_api_unavailable", "phnx_fido_api_unavailable_login")
            return
        }
        setUpFidoClientIfNotInitialized(activity)

        // Answered asynchronously; until the listener stores the result, getFidoResponse keeps
        // returning the pending response.
        _fido2ApiClient.isUserVerifyingPlatformAuthenticatorAvailable()
            .addOnSuccessListener { result ->
                synchronized(this) {
                    _fidoResponse = createEligibilityCheckXHRResponse(result)
                }
            }
    }

    @Synchronized
    open fun sendRegisterRequestToFido(activity: AppCompatActivity, registerRequest: String?) {
        if (TextUtils.isEmpty(registerRequest)) {
            _fidoResponse = createFailedResponse()
            return
        }
        // Decoded the same way as the authenticate request before being parsed by
        // parseRegisterRequest.
        val rawData = String(Base64.decode(registerRequest?.toByteArray(), 0))
        try {
            launchRegisterFidoIntent(activity, parseRegisterRequest(rawData))
        } catch (e: JSONException) {
            _fidoResponse = createFailedResponse()
        }
    }

    @VisibleForTesting
    @Synchronized
    open fun setUpFidoClientIfNotInitialized(activity: AppCompatActivity) {
        // Because the method is @Synchronized, two callers cannot both pass this check and create
        // two clients.
        if (::_fido2ApiClient.isInitialized) {
            return
        }
        // The client is created on the UI thread; wait until it is ready
        val conditionVariable = ConditionVariable()
        // Activity.runOnUiThread runs the action immediately when already on the UI thread, so
        // open() happens before block() and a UI-thread caller does not wait on itself.
        activity.runOnUiThread {
            _fido2ApiClient = Fido.getFido2ApiClient(activity as Activity)
            conditionVariable.open()
        }
        // A worker-thread caller waits here until the UI thread has assigned _fido2ApiClient.
        conditionVariable.block()
    }

    companion object {

        /**
         * Looked up by reflection on Fido2ApiClient, so it must match that method's name exactly.
         */
        const val FIDO_ELIGIBILITY_API_NAME = "isUserVerifyingPlatformAuthenticatorAvailable"
        const val TAG = "FidoCredentialProvider"

        // JSON keys for requests from the web page
        const val JSON_KEY_RESPONSE = "response"
        const val JSON_KEY_CLIENT_DATA_JSON = "clientDataJSON"
        const val JSON_KEY_AUTHENTICATOR_DATA = "authenticatorData"
        const val JSON_KEY_SIGNATURE = "signature"
        const val JSON_KEY_ATTESTATION_OBJ = "attestationObject"
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_RAW_ID = "rawId"

        const val JSON_KEY_PUBLIC_KEY = "publicKey"
        const val JSON_KEY_CHALLENGE = "challenge"

        const val JSON_KEY_RP_ID = "rpId"
        const val JSON_KEY_RP = "rp"

        const val JSON_KEY_USER = "user"

        const val JSON_KEY_PUB_KEY_CRED_PARAMS = "pubKeyCredParams"
        const val JSON_KEY_EXCLUDE_CREDENTIALS = "excludeCredentials"
        const val JSON_KEY_TIMEOUT = "timeout"
        const val JSON_KEY_USER_DISPLAY_NAME = "displayName" // String
        const val JSON_KEY_TYPE = "type"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_ICON = "icon"
        const val JSON_KEY_ALG = "alg" // Int Code
        const val JSON_KEY_ALLOWED_CREDENTIALS = "allowCredentials"
        const val JSON_KEY_TRANSPORTS = "transports"

        // JSON keys for responses to the web page
        const val JSON_KEY_DATA = "data"
        const val JSON_KEY_STATUS = "status"
        const val JSON_KEY_CAPABILITIES = "capabilities"
        const val JSON_KEY_PA = "pa"

        const val JSON_VAL_SUCCESS = "success"
        const val JSON_VAL_FAILED = "failed"
        const val JSON_VAL_PENDING = "pending"
        const val JSON_VAL_CONTENT_TYPE_JSON = "application/json"
        const val JSON_VAL_ENCODING_UTF8 = "UTF-8"

        /**
         * Returns true only when both the client factory taking an Activity and the named
         * no-argument client method exist. Either one missing raises NoSuchMethodException, which
         * is logged and reported as false.
         */
        @JvmStatic
        fun hasNecessaryFidoLibraryApi(methodName: String) : Boolean {
            return try {
                Fido::class.java.getMethod("getFido2ApiClient", Activity::class.java)
                Fido2ApiClient::class.java.getMethod(methodName)
                true
            } catch (e: NoSuchMethodException) {
                Log.logError(TAG, "FIDO2 api is lower than 18.1.0, cannot detect device Fido Eligibility")
                false
            }
        }
    }
}
