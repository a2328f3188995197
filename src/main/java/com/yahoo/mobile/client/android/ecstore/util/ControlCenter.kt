/*
 * Reads the app's remote configuration and turns its entries into typed values, lists and flags.
 * Each accessor fetches the domain config again through getAppConfig, whose domain depends on the
 * build type, so this object keeps no copy and callers get the current values on each read. Most
 * accessors catch failures and return a fixed fallback, and some also log the error to the crash
 * manager; the fallback differs from flag to flag. Some flags also depend on the build type, the
 * package name, a local preference or another flag.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.google.gson.JsonSyntaxException
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.ecstore.models.AppVersions
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardConfig
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateConfig
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.asSequence
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlin.jvm.JvmStatic

object ControlCenter {
    private const val ENABLE_IN_APP_UPDATE = "enableInAppUpdate"
    private const val IN_APP_UPDATE_CONFIG = "inAppUpdateConfig"
    private const val SWITCH_PROPERTY_REWARD = "switchPropertyReward"

    /**
     * Called by every accessor, so the ConfigManager and the domain are resolved again on each
     * read.
     */
    private fun getAppConfig() = ConfigManager.getInstance(ContextRegistry.getApplicationContext()).getDomainConfig(configDomain)

    /**
     * Debug and dogfood builds read their own config domains; any other build reads the base
     * package domain.
     */
    private val configDomain: String
        get() =
            ECSuperEnvironment.getBuildType().let {
                when {
                    it.isDebug -> "com.yahoo.mobile.client.android.ecstore.debug"
                    it.isDogfood -> "com.yahoo.mobile.client.android.ecstore.dogfood"
                    else -> "com.yahoo.mobile.client.android.ecstore"
                }
            }

    private val packageName: String
        get() = ContextRegistry.getApplicationContext().packageName

    /**
     * Returns null when the key is absent or the JSON does not parse as
     * SwitchPropertyRewardConfig; the object is turned back into a string so Gson can parse it.
     */
    @JvmStatic
    fun getSwitchPropertyRewardConfig() =
        getAppConfig().getLatestJSONObject(SWITCH_PROPERTY_REWARD)?.let {
            try {
                GraphQLApi.gson.fromJson(it.toString(), SwitchPropertyRewardConfig::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }

    /**
     * Reads the toprank array inside the blklst object; a missing object or array gives an empty
     * list, and any thrown error is logged and also gives an empty list.
     */
    @JvmStatic
    fun getTopRankExcludeStoreIds(): List<String> {
        return try {
            getAppConfig().getJSONObject("blklst")?.optJSONArray("toprank")?.asSequence { array, index -> array.getString(index) }?.toList()
                ?: emptyList()
        } catch (e: Throwable) {
            e.printStackTrace()
            YCrashManager.logHandledException(e)
            emptyList()
        }
    }

    /**
     * Defaults to true when the key is unset but gives false if reading throws;
     * isEnableChatBubbleEditor depends on it.
     */
    private val isEnable3in1: Boolean
        get() {
            return try {
                getAppConfig().getLatestBoolean("isEnable3in1", true)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }

    /**
     * Null only when the appVersions object is absent; errors from reading its four fields are not
     * caught here.
     */
    val appVersions: AppVersions?
        get() =
            getAppConfig().getLatestJSONObject("appVersions")?.let {
                AppVersions(
                    it.getString("androidMinVersion"),
                    it.getString("androidLatestVersion"),
                    it.getInt("androidMinSdkVersion"),
                    it.getString("androidUpdateDesc"),
                )
            }

    /**
     * Falls back to InAppUpdateConfig.DEFAULT only when the string is absent.
     */
    val inAppUpdateConfig: InAppUpdateConfig
        get() =
            getAppConfig().getLatestString(IN_APP_UPDATE_CONFIG)?.let {
                getGson().fromJson(it, InAppUpdateConfig::class.java)
            } ?: InAppUpdateConfig.DEFAULT

    /**
     * Blank entries are dropped, so an array that holds only blank strings gives an empty list.
     */
    val webViewPartnerAllowList: List<String>
        get() =
            try {
                getAppConfig().getJSONArray("webview_partner_white_list")
                    ?.asSequence { array, index -> array.getString(index) }
                    ?.filterNot { it.isBlank() }
                    ?.toList() ?: emptyList()
            } catch (e: Throwable) {
                e.printStackTrace()
                YCrashManager.logHandledException(e)
                emptyList()
            }

    val isChatEnabled: Boolean
        get() {
            return try {
                getAppConfig().getLatestBoolean("isChatEnabled", true)
            } catch (e: Throwable) {
                e.printStackTrace()
                YCrashManager.logHandledException(e)
                true
            }
        }

    /**
     * False whenever isEnable3in1 is false, including when reading that flag failed; otherwise it
     * defaults to false.
     */
    val isEnableChatBubbleEditor: Boolean
        get() {
            if (!isEnable3in1) return false
            return try {
                getAppConfig().getLatestBoolean("isEnableChatBubbleEditor", false)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }

    val isEnableChatSearch: Boolean
        get() {
            return try {
                getAppConfig().getLatestBoolean("isEnableChatSearch", true)
            } catch (e: Throwable) {
                e.printStackTrace()
                true
            }
        }

    /**
     * True only for a release build whose package name equals the config domain and whose config
     * turns it on; a debug build is rejected by the build-type check.
     */
    val isEnableInAppUpdate: Boolean
        get() {
            return if (packageName != configDomain || ECSuperEnvironment.getBuildType().isNotRelease) {
                false
            } else {
                getAppConfig().getLatestBoolean(ENABLE_IN_APP_UPDATE, false)
            }
        }

    /**
     * Non-release builds use the local preference instead of remote config; release builds default
     * to true and also fall back to true on failure.
     */
    val isEnableNewBooth: Boolean
        get() {
            return if (ECSuperEnvironment.getBuildType().isNotRelease) {
                PreferenceUtils.isEnableNewBooth
            } else {
                try {
                    getAppConfig().getLatestBoolean("isEnableNewBooth", true)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    true
                }
            }
        }
}
