/*
 * Streams a URL over HTTP as a download source using OkHttp. open() makes a blocking GET, keeps
 * the response and body for close(), and records the body's content length. getContentLength()
 * throws until an open() call has succeeded.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class NetworkDownloadSource(
    private val url: String
) : DownloadSource {

    private var contentLength: Long? = null
    private var openingResponse: Response? = null
    private var openingBody: ResponseBody? = null

    /**
     * Each open() builds a new client with one-minute connect and read timeouts.
     */
    private fun createDefaultClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .followSslRedirects(true)
            .followRedirects(true)
            .build()
    }

    override fun getContentLength(): Long {
        return contentLength ?: error("contentLength is unknown")
    }

    override fun open(): InputStream {
        val request = Request.Builder()
            .url(url)
            .build()
        val response = createDefaultClient().newCall(request).execute()
        openingResponse = response
        // A failure after the response arrives, such as a non-2xx status or a null body, is
        // rethrown as a NetworkException with the status code.
        try {
            if (!response.isSuccessful) error("response status is ${response.code}")
            openingBody = response.body ?: error("body is null")
            this.contentLength = openingBody?.contentLength()
            return openingBody!!.byteStream()
        } catch (e: Throwable) {
            throw NetworkException(NetworkRequestType.DownloadModelFile, response.code, e.message)
        }
    }

    /**
     * Closes the body before the response; both stay null if open() never got a response.
     */
    override fun close() {
        openingBody?.close()
        openingResponse?.close()
    }
}
