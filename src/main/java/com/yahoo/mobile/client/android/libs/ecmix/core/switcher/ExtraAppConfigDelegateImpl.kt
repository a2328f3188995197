/*
 * Supplies the config of the other property for the host: an Auction host gets the Store config, a
 * Store host gets the Auction config, and any other host gets none.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraAppConfigDelegate

open class ExtraAppConfigDelegateImpl(hostProperty: ECSuperProperty) : ExtraAppConfigDelegate(hostProperty) {
    protected val aucConfig = Config(ECSuperProperty.Auction.configDomain, "8.4.1")
    protected val stoConfig = Config(ECSuperProperty.Store.configDomain, "5.3.0")

    /**
     * Computed once on first read; any other host yields null rather than an empty list.
     */
    override val configs: List<Config>? by lazy {
        when (hostProperty) {
            ECSuperProperty.Auction -> listOf(stoConfig)
            ECSuperProperty.Store -> listOf(aucConfig)
            else -> null
        }
    }
}
