/*
 * An AsyncTask that asks the account's host to disassociate this app from push notifications and
 * reports the HTTP status to an optional listener. doInBackground expects params ordered as
 * context, account key and provider type. From these it looks up the account and its provider,
 * builds an https URI on the provider's host with BaseUri query parameters, and sends auth headers
 * plus an appId body. The listener is called from doInBackground, so its callbacks run on the
 * background thread.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import java.net.HttpURLConnection

class DisassociateNotificationAsyncTask(private val notificationListener: OnDisassociateNotificationListener?) : AsyncTask<Any, Void?, Void?>() {

    companion object {
        private const val DISASSOCIATE_NOTIFICATION_PATH = "api/v3/services/pushSystems/disassociate"
    }

    interface OnDisassociateNotificationListener {
        /**
         * onError is called if the disassociate request does not return HTTP 200.
         * @param errorCode The status code returned by the request
         */
        fun onError(errorCode: Int)

        /**
         * onSuccess is called when the disassociate request returns HTTP 200
         */
        fun onSuccess()
    }

    override fun doInBackground(vararg params: Any?): Void? {

        val context = params[0] as Context
        val accountKey = params[1] as String
        // A null provider type is passed on as an empty string.
        val providerType = if (params[2] != null) params[2] as String else ""

        // Both casts throw ClassCastException if the manager or the stored account has another
        // type.
        val accountManager = AuthManager.getInstance(context) as AuthManager
        val accountProvider = AccountConnectors.obtainAccountProvider(context, providerType)
        val account = accountManager.getAccount(accountKey) as Account
        val accountNetworkRequest = getAccountNetworkRequest()
        val uriString = buildRequestUri(context, accountProvider)
        val headers = getAccountNetworkRequest().getAuthHeaders(account)
        val body = createRequestBody(context.packageName)

        val status = accountNetworkRequest.executeRequest(context, account, uriString, headers, body, true)

        if (notificationListener != null) {
            // Only status 200 counts as success; any other code, including other 2xx values, goes
            // to onError.
            if (status == HttpURLConnection.HTTP_OK) {
                notificationListener.onSuccess()
            } else {
                notificationListener.onError(status)
            }
        }
        return null
    }

    fun getAccountNetworkRequest(): AccountNetworkRequest {
        return AccountNetworkRequest.getInstance()
    }

    fun buildRequestUri(context: Context, authConfig: AuthConfig): String {
        val uriBuilder = Uri.Builder()
                .scheme("https")
                .authority(authConfig.host)
                .appendEncodedPath(Uri.parse(DISASSOCIATE_NOTIFICATION_PATH).encodedPath)

        // BaseUri adds context-derived query parameters before the final string is built.
        return BaseUri(uriBuilder).appendQueryParameters(context).build().toString()
    }

    fun createRequestBody(appId: String): Map<String, String> {
        // The body holds the package name as its single appId entry.
        return mutableMapOf("appId" to appId)
    }
}
