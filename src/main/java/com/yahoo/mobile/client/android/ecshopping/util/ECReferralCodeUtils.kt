/*
 * Adds referral parameters to URLs and reads them back, keeping each value in PreferenceUtils next
 * to its own expiry timestamp. setReferralCodes and setOrderSourceExternalActCode store the values
 * and their expiry times. The private getters pass them through isValid, which hides them once
 * that time has passed. appendReferralCode combines these getters with fallbacks taken from the
 * host property and the application's order source types. parseReferralCode reads the same three
 * query keys back into a ReferralCode.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.net.Uri

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.share.logging.Log

import java.util.Calendar

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object ECReferralCodeUtils {
    private const val TAG = "ECReferralCodeUtils"

    private const val CO_SERVERNAME_AUCTION = "Auction_App_Android"
    private const val CO_SERVERNAME_SHOPPING = "Shopping_App_Android"
    private const val CO_SERVERNAME_STORE = "Store_App_Android"

    /**
     * Selects which stored expiry timestamp isValid compares against.
     */
    enum class UrlParameter{
        ActCode,
        CoServerName1,
        CoServerName2
    }

    /**
     * Each value forms the part of an act code before the underscore.
     */
    enum class OrderSourceExternalType constructor(val value: String) {
        NOTIFICATION("push"),
        DEEPLINK_OTHER("dp-other"),
        DEEPLINK_FACEBOOK("dp-fb"),
        DEEPLINK_GOOGLE("dp-goog"),
        DIRECT("direct"),
        REMINDER_WISH("rmd-wh"),
        REMINDER_VIEW("rmd-view"),
        REMINDER_PAY("rmd-pay"),
        REMINDER_CART("rmd-cart")
    }

    /**
     * Each value forms the part of an act code after the underscore.
     */
    enum class OrderSourceInAppType constructor(val value: String) {
        SEARCH("search"),
        CATEGORY_NEW("catenew"),
        DEALS("deals"),
        FAVBRAND("fav_brand"),
        MIP_BACKFILL("mipbackfill"),
        DIRECT("direct")
    }

    @JvmStatic
    fun appendReferralCode(fullPathUrl: String): String {
        // Uri.Builder.appendQueryParameter adds a new pair and leaves existing ones in place, so a
        // URL that already has these keys ends up with them twice.
        val builder = Uri.parse(fullPathUrl).buildUpon()
        // co_servername is always added, because getCoServerName1 falls back to a fixed host name
        // when nothing is stored.
        builder.appendQueryParameter("co_servername", getCoServerName1())
        val ct = getCoServerName2FromPreference()
        // c2 is sent only while an unexpired stored value exists.
        if (ct.isNotEmpty()) {
            builder.appendQueryParameter("c2", ct)
        }
        var actCode = getActCodeFromPreference()
        // If no act code is stored, it is built from the current order sources. For example,
        // external DIRECT and in-app SEARCH give "direct_search".
        if (actCode.isEmpty()) {
            var parts = ECShoppingApplication.orderSourceTypeExternal.value + "_"
            parts += ECShoppingApplication.orderSourceTypeInApp.value
            actCode = parts
        }
        builder.appendQueryParameter("act", actCode)

        Log.i(TAG, "appendReferralCode :${builder.build()}")

        return builder.build().toString()
    }

    @JvmStatic
    fun getCoServerName1(): String {
        var coservername1 = getCoServerName1FromPreference()
        val coservernameProperty = getCoServerNameByProperty()
        if (coservername1.isEmpty()) { // fallback
            coservername1 = coservernameProperty
        } else if (!coservername1.contains(coservernameProperty)) {
            coservername1 = "${coservernameProperty}_$coservername1"
        }

        return coservername1
    }

    /**
     * An expired act code reads as an empty string, so callers treat it the same as one that was
     * never set.
     */
    private fun getActCodeFromPreference(): String {
        return if (!isValid(UrlParameter.ActCode)) {
            ""
        } else PreferenceUtils.getActCode()
    }

    private fun getCoServerName1FromPreference(): String {
        return if (!isValid(UrlParameter.CoServerName1)) {
            ""
        } else PreferenceUtils.getCoServerName1()
    }

    private fun getCoServerName2FromPreference(): String {
        return if (!isValid(UrlParameter.CoServerName2)) {
            ""
        } else PreferenceUtils.getCoServerName2()
    }

    @JvmStatic
    fun getCoServerNameByProperty(): String {
        return when (ECSuperEnvironment.getHostProperty()) {
            ECSuperProperty.Shopping -> CO_SERVERNAME_SHOPPING
            ECSuperProperty.Auction -> CO_SERVERNAME_AUCTION
            ECSuperProperty.Store -> CO_SERVERNAME_STORE
        }
    }

    /**
     * Gives the expiry for c2: thirty calendar days from now in the default time zone.
     */
    private fun getNext30Days(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 30)
        return calendar.timeInMillis
    }

    /**
     * Gives the expiry for act and co_servername: one day from now.
     */
    private fun getNextDay(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 1)
        return calendar.timeInMillis
    }

    /**
     * A value counts only while the current time is strictly before its stored expiry, which the
     * setters below write as a future time.
     */
    private fun isValid(parameter: UrlParameter): Boolean {
        val timestamp: Long
        timestamp = when (parameter) {
            UrlParameter.ActCode -> PreferenceUtils.getActCodeTimestamp()
            UrlParameter.CoServerName1 -> PreferenceUtils.getCoServerName1Timestamp()
            UrlParameter.CoServerName2 -> PreferenceUtils.getCoServerName2Timestamp()
        }
        return System.currentTimeMillis() < timestamp
    }

    @JvmStatic
    fun parseReferralCode(url: String?): ReferralCode? {
        // Null or empty input returns null before any parsing.
        if (url.isNullOrEmpty()) {
            return null
        }

        val uri = Uri.parse(url!!)

        // Reads the same three keys that appendReferralCode writes.
        return uri?.let {
            ReferralCode(
                    UriUtils.getQueryParameterSafely(uri, "act"),
                    UriUtils.getQueryParameterSafely(uri, "co_servername"),
                    UriUtils.getQueryParameterSafely(uri, "c2")
            )
        }

    }

    /**
     * Combines the given source with the current in-app source. For example, NOTIFICATION with
     * DEALS stores "push_deals" for one day. A null type changes nothing.
     */
    fun setOrderSourceExternalActCode(type: OrderSourceExternalType?) {
        type?.let {
            var parts = type.value + "_"
            parts += ECShoppingApplication.orderSourceTypeInApp.value
            PreferenceUtils.setActCode(parts)
            PreferenceUtils.setActCodeTimestamp(getNextDay())
        }
    }

    /**
     * Each non-empty argument overwrites its value and resets its expiry: one day for act and co
     * server name 1, thirty days for c2. Null or empty arguments leave the earlier value and
     * expiry as they were.
     */
    fun setReferralCodes(act_code: String?, co_server_name1: String?, co_server_name2: String?) {

        val eventProperties = mutableMapOf<String, String>()

        if (!act_code.isNullOrEmpty()) {
            PreferenceUtils.setActCode(act_code)
            PreferenceUtils.setActCodeTimestamp(getNextDay())
            eventProperties["act_code"] = act_code
        }

        if (!co_server_name1.isNullOrEmpty()) {
            PreferenceUtils.setCoServerName1(co_server_name1)
            PreferenceUtils.setCoServerName1Timestamp(getNextDay())
            eventProperties["co_server_name1"] = co_server_name1
        }

        if (!co_server_name2.isNullOrEmpty()) {
            PreferenceUtils.setCoServerName2(co_server_name2)
            PreferenceUtils.setCoServerName2Timestamp(getNext30Days())
            eventProperties["c2"] = co_server_name2
        }

        // The tracking event is sent only when at least one value was stored, and it lists only
        // those values.
        if (eventProperties.isNotEmpty()) {
            SplunkTracker.getInstance().logEvent("referral_code", eventProperties)
        }

        Log.i(TAG, "setReferralCodes :$act_code, $co_server_name1, $co_server_name2")
    }

    /**
     * Holds values parsed from a URL. Each field stays null when it is not supplied.
     */
    class ReferralCode(
            @JvmField val actCode: String? = null,
            @JvmField val coServerName1: String? = null,
            @JvmField val coServerName2: String? = null
    )
}
