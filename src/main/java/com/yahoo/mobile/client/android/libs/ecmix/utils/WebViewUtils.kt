/*
 * Holds WebView helpers. One gives each process on Samsung devices from API 28 a data directory
 * suffix that rotates through five values stored in preferences. The other follows a link from a
 * listed shortening service through OkHttp and returns the URL it ends at.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils

import android.app.Application
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object WebViewUtils {

    private const val TAG = "WebViewUtils"
    /**
     * The suffix index cycles through 0 to 4.
     */
    private const val TOTAL_WEB_VIEW_SUFFIX_SIZE = 5
    private const val BRAND_SAMSUNG = "Samsung"
    /**
     * Only these exact hosts are resolved; the other hosts are returned untouched.
     */
    private val urlShortenServices = setOf("bit.ly", "reurl.cc")

    fun setWebViewDataDirectorySuffix(application: Application) {
        // On Samsung devices with API 28+, give each process a rotating WebView data directory suffix.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        if (!Build.BRAND.equals(BRAND_SAMSUNG, ignoreCase = true)) return
        var processName: String? = null
        var suffix: String? = null
        try {
            // Falls back to the package name when the platform reports no process name.
            processName = Application.getProcessName() ?: application.packageName
            val preferenceUtil = PreferenceUtil
            // A stored index of 4 wraps to 0, and 2 becomes 3.
            val newSuffixIndex = (preferenceUtil.webViewSuffixIndex + 1) % TOTAL_WEB_VIEW_SUFFIX_SIZE
            suffix = "$processName:$newSuffixIndex"
            WebView.setDataDirectorySuffix(suffix)
            // The new index is stored only after the suffix call returns, so a throw leaves the
            // stored value unchanged.
            preferenceUtil.webViewSuffixIndex = newSuffixIndex
            Log.d(
                TAG,
                "setWebViewDataDirectorySuffix($suffix)\nProcess name: $processName" +
                    "\nApplication.getProcessName(): ${Application.getProcessName()}\n" +
                    "application.packageName: ${application.packageName}"
            )
        } catch (e: Throwable) {
            // Any Throwable is logged rather than rethrown, so startup continues without a suffix.
            Log.e(
                TAG,
                "Can't setDataDirectorySuffix($suffix)!\nProcess name: $processName" +
                    "\nApplication.getProcessName(): ${Application.getProcessName()}\n" +
                    "application.packageName: ${application.packageName}"
            )
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Follows a link from a known URL shortening service and returns the final URL.
     * Returns the given URL unchanged for other links or when resolving fails.
     */
    suspend fun resolveShortenedUrl(client: OkHttpClient, url: String): String {
        // Stays as the input unless the request completes, so every failure returns the original
        // URL.
        var resolvedUrl = url
        kotlin.runCatching {
            // The authority includes any port or user info, so "bit.ly:443" does not match the
            // set.
            val authority = Uri.parse(url).authority
            if (urlShortenServices.contains(authority)) {
                val request = Request.Builder()
                    .url(url)
                    .build()

                // execute blocks the thread, so the call runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    // The response's request reflects the last redirect OkHttp followed, giving
                    // the final URL.
                    resolvedUrl = client.newCall(request).execute().use { it.request.url.toString() }
                }
            }
        }

        return resolvedUrl
    }
}
