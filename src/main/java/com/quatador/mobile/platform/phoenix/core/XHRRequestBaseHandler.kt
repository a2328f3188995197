/*
 * Base for handlers that answer XHR requests from a BaseWebViewActivity's WebView, plus shared
 * helpers for building those answers. Subclasses return a WebResourceResponse for a request URL
 * and handle activity results. A key and a status become a one-field JSON object, which is wrapped
 * as a UTF-8 application/json response stream. The waiting and failed helpers fix the status
 * value.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import org.json.JSONObject

@OpenForTesting
abstract class XHRRequestBaseHandler {
    abstract fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?): WebResourceResponse
    abstract fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: BaseWebViewActivity)

    companion object {
        const val ENCODING_UTF8: String = "UTF-8"
        const val BODY_CONTENT_TYPE_JSON: String = "application/json"
        // Protected status strings for subclasses, used as the JSON value beside a key.
        protected const val STATUS_PENDING: String = "pending"
        protected const val STATUS_FAILED: String = "failed"
        protected const val STATUS_WAITING: String = "waiting"

        @JvmStatic
        fun getJsonResponseString(key: String, value: String): String {
            // For example, key "status" and value "waiting" give {"status":"waiting"}.
            return JSONObject().put(key, value).toString()
        }

        @JvmStatic
        fun getXHRResponseFromJsonString(jsonString: String): WebResourceResponse {
            // Encodes as UTF-8 to match the ENCODING_UTF8 declared in the response, so non-ASCII
            // text decodes correctly.
            val stream = ByteArrayInputStream(jsonString.toByteArray(StandardCharsets.UTF_8))
            return WebResourceResponse(BODY_CONTENT_TYPE_JSON, ENCODING_UTF8, stream)
        }

        @JvmStatic
        fun getXHRResponseWhenWaiting(key: String): WebResourceResponse {
            return getXHRResponseFromJsonString(getJsonResponseString(key, STATUS_WAITING))
        }

        @JvmStatic
        fun getXHRResponseWhenFailed(key: String): WebResourceResponse {
            return getXHRResponseFromJsonString(getJsonResponseString(key, STATUS_FAILED))
        }

        @JvmStatic
        fun getXHRRequestUrl(activity: BaseWebViewActivity, requestPath: String): String {
            val baseUrl = AuthConfig.buildLoginHost(activity)
            // Uses the login host from AuthConfig as the authority and sets only the scheme and
            // path, with no query or fragment.
            return Uri.Builder().scheme("https").authority(baseUrl).path(requestPath).toString()
        }
    }
}
