/*
 * Reads the shopping app's remote configuration and turns named entries into typed values. Every
 * getter goes through getAppConfig, which picks a domain by build type through getConfigDomain, so
 * debug and dogfood builds read their own domains. Nested JSON entries are parsed with a shared
 * Gson, and most such getters catch any Throwable and return null or a fixed default, so callers
 * see a malformed entry the same as a missing one.
 */
package com.yahoo.mobile.client.android.ecshopping.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFullSitePromotionV2
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotificationChecker
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils

object ShpConfigManager {
    /**
     * Shared Gson instance, used for the whitelist lists and the notification checker.
     */
    private val gson: Gson = ECGsonCreator.createGson()

    private const val NAME_WEB_VIEW = "webView"
    private const val NAME_WEB_VIEW_WHITE_LIST = "whiteList"
    private const val NAME_WEB_VIEW_HOST = "host"
    private const val NAME_WEB_VIEW_PATH = "path"
    private const val NAME_WEB_VIEW_URL = "url"
    private const val NAME_FULL_SITE_PROMOTION_V2 = "fullSitePromotionV2"
    private const val NAME_FLAVOR_PROD = "prod"
    private const val NAME_FLAVOR_DEV = "dev"
    private const val NAME_BRAND_STORE = "brandStore"
    private const val NAME_BRAND_STORE_CACHE_EXPIRE_TIME = "listCacheExpireTimeInMinute"
    private const val NAME_NPS_ENABLE = "npsEnable"
    private const val NAME_NPS_URL = "npsSurveyLink"
    private const val NAME_ENABLE_VVIP_CHAT = "enableVVIPChat"
    private const val NAME_ENABLE_THREE_IN_ONE = "enable3in1"
    private const val NAME_NOTIFICATION_CHECKER = "notificationChecker"
    private const val NAME_SHIPPING_DISCLAIMER = "shippingDisclaimer"

    private const val NAME_EU_BLOCK_ENALBE = "ec_app_block_eu_enable"
    private const val NAME_EU_BLOCK_DESCRIPTION = "ec_app_block_eu_description"
    @JvmStatic
    fun getAppConfig(): Config {
        return ConfigManager.getInstance(ECShoppingApplication.context).getDomainConfig(getConfigDomain())
    }

    @get:JvmStatic
    val brandStoreCacheExpireTimeMinutes: Int
        get() {
            // Falls back to 60 minutes both when the key is absent, through optInt's default, and
            // when any step of the lookup throws.
            return try {
                getAppConfig()
                        .getLatestJSONObject(NAME_BRAND_STORE)
                        .optInt(
                                NAME_BRAND_STORE_CACHE_EXPIRE_TIME,
                                60
                        )
            } catch (t: Throwable) {
                60 // ignore all exceptions
            }
        }

    private fun getConfigDomain(): String {
        // Debug is checked before dogfood, so a build reporting both gets the .debug suffix; any
        // other build uses the base name with no suffix.
        return StringBuilder("com.yahoo.mobile.client.android.ecshopping").apply {
            when {
                ECShoppingApplication.isDebug() -> append(".debug")
                ECShoppingApplication.isDogfood() -> append(".dogfood")
                else -> Unit
            }
        }.toString()
    }

    @JvmStatic
    fun getECFullSitePromotionV2(): ECFullSitePromotionV2? {
        return try {
            getAppConfig()
                    .getJSONObject(NAME_FULL_SITE_PROMOTION_V2)
                    .getJSONObject(if (ECShoppingApplication.isDebug() || PreferenceUtils.isFunctionalTestEnable()) NAME_FLAVOR_DEV else NAME_FLAVOR_PROD)
                    ?.let { ECFullSitePromotionV2.parse(it.toString()) }
        } catch (t: Throwable) {
            // ignore all exceptions
            null
        }
    }

    @JvmStatic
    fun isEnableNPS(): Boolean {
        return getAppConfig().getBoolean(NAME_NPS_ENABLE)
    }

    @JvmStatic
    fun getNPSUrl(): String {
        // When NPS is disabled the URL is never read and callers get an empty string, the same
        // value returned when the URL key is missing.
        if (!isEnableNPS())
            return ""
        return getAppConfig().getString(
                NAME_NPS_URL,
                ""
        )
    }

    /**
     * Get privacy dashboard status.
     */
    @JvmStatic
    fun isEnablePrivacyDashboard(): Boolean {
        // Debug and dogfood builds read a separate test key; either key defaults to false.
        val key = if (ECShoppingApplication.isDebugOrDogfood())
            "test_oath_privacy_dashboard_enable" else "oath_privacy_dashboard_enable"
        return getAppConfig().getBoolean(key, false)
    }

    /**
     * Get do not sell mgmt status.
     */
    @JvmStatic
    fun isEnablePrivacyDoNotSell(): Boolean {
        return getAppConfig().getBoolean("oath_privacy_do_not_sell_link_enable", false)
    }

    fun getEUBlockerDescription(): String? {
        // The given text is the fallback when the description key is absent.
        return getAppConfig().getString(NAME_EU_BLOCK_DESCRIPTION,
                "親愛的客戶，很抱歉，依歐盟個人資料保護法規，本服務無法提供歐盟用戶使用。")
    }

    /**
     * Get EU blocker status.
     */
    fun isEnableEUBlocker() = getAppConfig().getBoolean(NAME_EU_BLOCK_ENALBE, false)

    /**
     * Get VVIP status.
     */
    fun isEnableVVIPChat(): Boolean {
        // Unlike the EU blocker, VVIP chat and 3-in-1 both default to enabled when their key is
        // missing.
        return getAppConfig().getLatestBoolean(NAME_ENABLE_VVIP_CHAT, true)
    }

    @JvmStatic
    fun isEnable3in1(): Boolean {
        return getAppConfig().getLatestBoolean(NAME_ENABLE_THREE_IN_ONE, true)
    }

    @JvmStatic
    fun getWebViewWhiteListHosts(): List<String>? {
        // The TypeToken keeps the List<String> element type that erasure would drop, so Gson
        // builds a list of strings.
        val type = object : TypeToken<List<String>>() {}.type
        return try {
            // Walks webView, then whiteList, then host; if any level is missing or malformed the
            // result is null, through either the safe call or the catch, so null means unreadable
            // config rather than an empty whitelist.
            getAppConfig()
                    .getJSONObject(NAME_WEB_VIEW)
                    .getJSONObject(NAME_WEB_VIEW_WHITE_LIST)
                    .getJSONArray(NAME_WEB_VIEW_HOST)
                    ?.let { gson.fromJson<List<String>>(it.toString(), type) }
        } catch (t: Throwable) {
            // ignore all exceptions
            null
        }
    }

    @JvmStatic
    fun getWebViewWhiteListPaths(): List<String>? {
        val type = object : TypeToken<List<String>>() {}.type
        return try {
            // Same walk as the hosts getter, ending at the path array.
            getAppConfig()
                    .getJSONObject(NAME_WEB_VIEW)
                    .getJSONObject(NAME_WEB_VIEW_WHITE_LIST)
                    .getJSONArray(NAME_WEB_VIEW_PATH)
                    ?.let { gson.fromJson<List<String>>(it.toString(), type) }
        } catch (t: Throwable) {
            // ignore all exceptions
            null
        }
    }

    @JvmStatic
    fun getWebViewWhiteListUrls(): List<String>? {
        val type = object : TypeToken<List<String>>() {}.type
        return try {
            // Same walk again, ending at the url array.
            getAppConfig()
                    .getJSONObject(NAME_WEB_VIEW)
                    .getJSONObject(NAME_WEB_VIEW_WHITE_LIST)
                    .getJSONArray(NAME_WEB_VIEW_URL)
                    ?.let { gson.fromJson<List<String>>(it.toString(), type) }
        } catch (t: Throwable) {
            // ignore all exceptions
            null
        }
    }

    @JvmStatic
    fun getNotificationChecker(): ECNotificationChecker? {
        return try {
            // Parses the whole notificationChecker object into ECNotificationChecker; any lookup
            // or parse failure gives null.
            getAppConfig()
                    .getJSONObject(NAME_NOTIFICATION_CHECKER)
                    ?.let {gson.fromJson(it.toString(), ECNotificationChecker::class.java)}
        } catch (t: Throwable) {
            // ignore all exceptions
            null
        }
    }

    @JvmStatic
    fun getShippingDisclaimer(type: Product.ShippingTimeRule.Type): String? {
        return try {
            // The rule type's id is the key; a missing id gives optString's default rather than
            // null, so null only signals a failed lookup of the shippingDisclaimer object.
            getAppConfig().getJSONObject(NAME_SHIPPING_DISCLAIMER).optString(type.id)
        } catch (t: Throwable) {
            // ignore all exceptions
            null
        }
    }
}
