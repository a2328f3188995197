/*
 * Sets a User-Agent header on each outgoing OkHttp request and turns I/O failures into a broadcast
 * error plus a synthetic HTTP 400 response, so callers receive a Response instead of an exception.
 * The application context from ContextRegistry is used both for the user-agent lookup and for the
 * error message string. Interrupted I/O, timeouts included, is broadcast unchanged, while every
 * other IOException is wrapped in a VisibleException.
 */
package com.yahoo.mobile.client.android.ecstore.network

import android.content.Context

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.error.ErrorManager
import com.yahoo.mobile.client.android.ecstore.error.VisibleException
import com.yahoo.mobile.client.android.libs.ecmix.utils.appendCustomAgent
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.apps.ApplicationCore
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

class DefaultHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val context: Context = ContextRegistry.getApplicationContext()
        val userAgent = ApplicationCore.UserAgentContainer(context).getUserAgent(context)

        // header() replaces any existing User-Agent rather than adding a second one; when
        // getUserAgent returns null, getCustomUserAgent supplies the whole value.
        val request = chain.request()
            .newBuilder()
            .header("User-Agent", userAgent?.appendCustomAgent() ?: getCustomUserAgent())
            .build()

        try {

            return chain.proceed(request)

        } catch (e: IOException) {

            // Falls back to toString() when the exception has no message, so the breadcrumb text
            // is never null.
            YCrashManager.leaveBreadcrumb(e.message ?: e.toString())

            if (e is InterruptedIOException) { // timeout will get here
                ErrorManager.getInstance()
                    .broadcastError(e)
            } else {
                ErrorManager.getInstance()
                    .broadcastError(VisibleException(e, 2, context.getString(R.string.sto_error_poor_network)))
            }

            // Hand back a synthetic empty response instead of propagating the failure
            return Response.Builder()
                .code(HttpURLConnection.HTTP_BAD_REQUEST)
                .request(request)
                .body(object : ResponseBody() {
                    // An empty Buffer with length 0 and no media type, so reading the body yields
                    // zero bytes.
                    override fun source(): BufferedSource = Buffer()
                    override fun contentLength(): Long = 0
                    override fun contentType(): MediaType? = null
                })
                .message(e.message ?: e.toString())
                .protocol(Protocol.HTTP_1_1)
                .build()
        }
    }
}
