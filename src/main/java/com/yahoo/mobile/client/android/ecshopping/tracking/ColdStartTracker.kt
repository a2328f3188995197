/*
 * Measures app cold-start time and reports it at most once per process for each of two milestones:
 * first screen without content, and first display with content. Callers record application create
 * start and end, then main activity create start. Each log call adds the application create
 * duration to the time elapsed since the main activity started. A milestone is reported only while
 * its flag is unset and the activity timestamp is nonzero. Its flag is set afterwards either way,
 * so a call made too early suppresses later reports of that milestone.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking

import android.widget.Toast
import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.OathAnalyticsUtils
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.share.logging.Log

object ColdStartTracker {
    /**
     * Zero means the timestamp has not been recorded yet.
     */
    private var timestampMainActivityStart = 0L
    private var isColdStartNoContentTimeLogged = false
    private var isColdStartWithContentTimeLogged = false
    private var timestampApplicationCreateEnd = 0L
    private var timestampApplicationCreateStart = 0L

    @JvmStatic
    fun applicationCreateStart() {
        timestampApplicationCreateStart = System.currentTimeMillis()
    }

    @JvmStatic
    fun applicationCreateEnd() {
        timestampApplicationCreateEnd = System.currentTimeMillis()
    }

    @JvmStatic
    fun mainActivityCreateStart() {
        timestampMainActivityStart = System.currentTimeMillis()
    }

    @JvmStatic
    fun logColdStartNoContentTime() {
        if (!isColdStartNoContentTimeLogged && timestampMainActivityStart != 0L) {
            // For example, if the application was created from 1000 to 1300, the activity started
            // at 1500 and this runs at 2500, the result is 2500 - 1500 + 1300 - 1000 = 1300 ms.
            // The gap between application end and activity start is left out.
            val coldStartTime = System.currentTimeMillis() - timestampMainActivityStart +
                    timestampApplicationCreateEnd - timestampApplicationCreateStart

            OathAnalytics.logColdStartStats(
                Config.ColdStart.NO_CONTENT,
                coldStartTime,
                ColdStartParamMap.withDefaults()
                    .networkType(
                        OathAnalyticsUtils.getNetworkType(
                            ECShoppingApplication.context
                        )
                    )
                    .customParams(getColdStartProperty())
            )
            Log.v("coldstart", "cold_start no_content:$coldStartTime")
        }
        setColdStartNoContentTimeLogged()
    }

    @JvmStatic
    fun setColdStartNoContentTimeLogged() {
        isColdStartNoContentTimeLogged = true
    }

    @JvmStatic
    fun logColdStartDisplayTime() {
        if (!isColdStartWithContentTimeLogged && timestampMainActivityStart != 0L) {
            val coldStartTime = System.currentTimeMillis() - timestampMainActivityStart +
                    timestampApplicationCreateEnd - timestampApplicationCreateStart

            val param = ColdStartParamMap.withDefaults()
                .networkType(OathAnalyticsUtils.getNetworkType(ECShoppingApplication.context))
                .customParams(getColdStartProperty())

            // This milestone is sent as a generic duration event named cold_start_display, not
            // through logColdStartStats.
            OathAnalytics.logDurationEvent("cold_start_display", coldStartTime, param)

            // The toast appears only in debug or dogfood builds.
            if (ECShoppingApplication.isDebugOrDogfood()) {
                ViewUtils.showToast("Cold Start Display: $coldStartTime", Toast.LENGTH_LONG)
            }
        }
        setColdStartRefreshContentTimeLogged()
    }

    @JvmStatic
    fun setColdStartRefreshContentTimeLogged() {
        isColdStartWithContentTimeLogged = true
    }

    /**
     * All values are the strings "true" or "false" and are attached as custom params to both
     * milestones.
     */
    private fun getColdStartProperty(): Map<String, String> =
        mapOf(
            "is_release" to
                if (ECShoppingApplication.isRelease()) {
                    "true"
                } else {
                    "false"
                },
            "login_status" to if (ECAccountUtils.isLogin()) "true" else "false",
            "network_available" to if (NetworkUtils.isNetworkAvailable) "true" else "false"
        )
}
