/*
 * Keeps the current co, co2 and act values for the whole process, loaded from preferences when the
 * object is first used. Each update writes all three back to preferences and starts a cookie sync
 * task. appendCoServerName adds the non-empty values to a URL as _co, _co2 and act query
 * parameters, and also starts a sync.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import android.net.Uri

import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat

object CoServerNameTracker {
    var co = ""
        private set
    var co2 = ""
        private set
    var act = ""
        private set

    init {
        co = PreferenceUtils.coServerNameCacheCsn1 ?: ""
        co2 = PreferenceUtils.coServerNameCacheCsn2 ?: ""
        act = PreferenceUtils.coServerNameCacheActCode ?: ""
    }

    @JvmStatic
    fun appendCoServerName(url: String): String {
        syncCookieManager()

        val builder = Uri.parse(url).buildUpon()
        if (co.isNotEmpty()) {
            builder.appendQueryParameter("_co", co)
        }
        if (co2.isNotEmpty()) {
            builder.appendQueryParameter("_co2", co2)
        }
        if (act.isNotEmpty()) {
            builder.appendQueryParameter("act", act)
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun update(uri: Uri?) {
        // A parameter absent from the URI reads as null and keeps its current value, while one
        // present but empty replaces it with an empty string.
        uri?.run {
            update(
                getQueryParameter("_co"),
                getQueryParameter("_co2"),
                getQueryParameter("act")
            )
        }
    }

    @JvmStatic
    fun update(coServerName: CoServerName?){
        coServerName?.run {
            update(this.co, this.co2, this.act)
        }
    }

    @JvmStatic
    fun update(co: String?, co2: String?, act: String?) {
        co?.let { CoServerNameTracker.co = it }
        co2?.let { CoServerNameTracker.co2 = it }
        act?.let { CoServerNameTracker.act = it }

        // All three values are written to preferences even when only one of them changed.
        syncSharedPreference()
        syncCookieManager()
    }

    fun isEmpty() = co.isEmpty() && co2.isEmpty() && act.isEmpty()

    private fun syncCookieManager() {
        // The task runs on a thread pool, so the caller returns before the cookies are updated.
        CoServerNameSyncCookieTask().executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    private fun syncSharedPreference() {
        PreferenceUtils.coServerNameCacheCsn1 = co
        PreferenceUtils.coServerNameCacheCsn2 = co2
        PreferenceUtils.coServerNameCacheActCode = act
    }
}
