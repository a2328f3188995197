/*
 * Posts a request that adds an external recovery contact to an account, then reports the HTTP
 * outcome to a listener. doInBackground takes a context, provider id, optional email and JWT,
 * looks up the account, builds a JSON body and calls makeNetworkCall with retry enabled.
 * makeNetworkCall refreshes credentials and posts to the HTTPS host of the account's AuthConfig
 * with a bearer token. On a returned 500, or a thrown 401 or 403, it hands off to
 * handleNetworkErrorAndRetry. That method exchanges credentials, blocks the worker thread until
 * the exchange answers, and retries once with retry disabled, so the retry ends there.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ConditionVariable

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

import org.json.JSONObject

@OpenForTesting
open class AddRecoveryChannelAsyncTask(private val listenerWeakReference: WeakReference<AddRecoveryChannelResponseListener>) : AsyncTask<Any?, Void?, Void?>() {

    private val ADD_RECOVERY_CHANNEL_PATH = "api/v3/users/@me/settings/contacts/external"
    private val JWT_PARAM_NAME = "imap_jwt"
    private val EMAIL_PARAM_NAME = "email"
    // The wrapper that the account hands in has no other reference, so it is held till the task ends.
    private val responseListener = listenerWeakReference.get()

    /**
     * Builds https plus the AuthConfig host plus the fixed path, then passes the builder through
     * BaseUri.appendQueryParameters before turning it into a string.
     */
    private fun buildRequestUri(context: Context, authConfig: AuthConfig): String {
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme("https").authority(authConfig.host)
        val tempUri = Uri.parse(ADD_RECOVERY_CHANNEL_PATH)
        uriBuilder.appendEncodedPath(tempUri.encodedPath)
        return BaseUri(uriBuilder).appendQueryParameters(context).build().toString()
    }

    private fun buildAuthHeaders(identityAccessToken: String): Map<String, String> {
        val requestHeaders: MutableMap<String, String> = HashMap()
        requestHeaders["Authorization"] = "Bearer $identityAccessToken"
        return requestHeaders
    }

    /**
     * When email is null the email key is left out of the JSON body entirely, rather than being
     * sent with a null value.
     */
    fun createRequestBody(account: Account, jwt: String, email: String?): String {
        val postBody = JSONObject()
        postBody.put(JWT_PARAM_NAME, jwt)
        postBody.put("device_secret", account.deviceSecret)
        if (email != null) {
            postBody.put(EMAIL_PARAM_NAME, email)
        }
        return postBody.toString()
    }

    /**
     * Blocks the calling thread until exchangeCredentials calls back; the retry passes false, so a
     * second failure is returned as it is instead of starting another exchange.
     */
    fun handleNetworkErrorAndRetry(context: Context, account: Account, requestBody: String?): Int {
        var returnStatusCode = -1
        val conditionVariable = ConditionVariable()
        account.exchangeCredentials(context, object : OnRefreshTokenResponse {
            override fun onSuccess() {
                returnStatusCode = makeNetworkCall(context, account, requestBody, false)
                conditionVariable.open()
            }

            override fun onError(errorCode: Int) {
                returnStatusCode = errorCode
                conditionVariable.open()
            }
        })
        conditionVariable.block()
        return returnStatusCode
    }

    /**
     * Example: with retry on, a thrown 401 leads to one credential exchange and a repeated post,
     * while a thrown 404 is returned as 404 with no retry.
     */
    fun makeNetworkCall(context: Context, account: Account, requestBody: String?, isRetryRequired: Boolean): Int {
        var statusCode: Int
        val authProvider = AccountConnectors.obtainAccountProvider(context, account.accountType)
        account.refreshCredentialsBlocking(context, 0)
        try {
            val accountNetworkAPI = AccountNetworkAPI.getInstance(context)
            val requestParams = buildRequestUri(context, authProvider)
            val authHeaders = buildAuthHeaders(account.identityAccessToken)
            statusCode = accountNetworkAPI.postJsonForStatus(context, requestParams, authHeaders, requestBody)
            if (isRetryRequired && statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                statusCode = handleNetworkErrorAndRetry(context, account, requestBody)
            }
        } catch (ex: HttpConnectionException) {
            statusCode = ex.respCode
            if (isRetryRequired && (statusCode == HttpURLConnection.HTTP_FORBIDDEN || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {
                statusCode = handleNetworkErrorAndRetry(context, account, requestBody)
            }
        }
        return statusCode
    }

    override fun doInBackground(vararg params: Any?): Void? {
        val context = params[0] as Context
        val providerId = params[1] as String
        val emailId = params[2] as String?
        val jwtToken = params[3] as String
        // The casts throw if the provider id does not resolve to an Account, so the task fails
        // before any request is sent.
        val account = (AuthManager.getInstance(context) as AuthManager).getAccount(providerId) as Account
        val requestBody = createRequestBody(account, jwtToken, emailId)
        val returnStatusCode = makeNetworkCall(context, account, requestBody, true)
        // Callbacks run on this background thread, and only HTTP 200 counts as success.
        responseListener?.let {
            if (returnStatusCode == HttpURLConnection.HTTP_OK) {
                it.onSuccess()
            } else {
                it.onFailure(returnStatusCode)
            }
        }
        return null
    }

    interface AddRecoveryChannelResponseListener {
        fun onFailure(error: Int)
        fun onSuccess()
    }
}
