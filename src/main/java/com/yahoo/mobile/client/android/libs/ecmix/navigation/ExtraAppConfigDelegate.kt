/*
 * Lets a host register extra config domains with a ConfigManager. Subclasses supply configs, and
 * each entry is passed as its domain and version to registerSdkIntoYconfig.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

/**
 * Delegate for registering extra Yconfig setting.
 */
abstract class ExtraAppConfigDelegate(val hostProperty: ECSuperProperty) {

    data class Config(val configDomain: String, val versionName: String)

    /**
     * A null configs list registers nothing, and entries are registered in list order.
     */
    fun registerExtraAppConfig(configManager: ConfigManager) {
        configs?.forEach { config ->
            configManager.registerSdkIntoYconfig(
                config.configDomain,
                config.versionName
            )
        }
    }

    abstract val configs: List<Config>?
}
