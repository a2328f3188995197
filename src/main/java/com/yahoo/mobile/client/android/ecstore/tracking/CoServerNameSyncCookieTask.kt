package com.yahoo.mobile.client.android.ecstore.tracking

import android.os.AsyncTask
import android.webkit.CookieManager
import com.yahoo.mobile.client.android.ecstore.ECConstants

/**
 * Hands the current co-server names of [CoServerNameTracker] to the web pages: sets the "_co", "_co2"
 * and "act" cookies (the same names as the link parameters) on the store's site; an empty value clears
 * the cookie's value.
 */
class CoServerNameSyncCookieTask : AsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void?) {
        val url = "https://" + ECConstants.baseHost
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, "_co=" + CoServerNameTracker.co)
        cookieManager.setCookie(url, "_co2=" + CoServerNameTracker.co2)
        cookieManager.setCookie(url, "act=" + CoServerNameTracker.act)
        cookieManager.flush()
    }
}
