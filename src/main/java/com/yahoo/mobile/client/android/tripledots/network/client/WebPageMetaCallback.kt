/*
 * Resumes a suspended coroutine with a web page's metadata when an OkHttp call finishes. A network
 * failure resumes it with that exception. A response body is read as a string and parsed with the
 * url, and a response with no body gives an empty WebPageMeta.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class WebPageMetaCallback(private val continuation: CancellableContinuation<WebPageMeta>, private val url: String) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        val webPageMeta: WebPageMeta = try {
            response.use { resp ->
                resp.body?.use { body ->
                    HtmlUtils.parseHtmlMeta(url, body.string())
                } ?: WebPageMeta()
            }
        } catch (e: Exception) {
            continuation.resumeWithException(e)
            // Returning here stops the continuation from being resumed a second time below.
            return
        }
        continuation.resume(webPageMeta)
    }
}
