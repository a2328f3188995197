package com.yahoo.mobile.client.android.libs.ecmix.switcher

import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraAppConfigDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraAppConfigDelegate

class ECMixExtraAppConfigDelegateImpl(
    hostProperty: ECSuperProperty
) : ExtraAppConfigDelegateImpl(hostProperty) {

    private val shpConfig = ExtraAppConfigDelegate.Config(
        ECSuperProperty.Shopping.configDomain,
        "5.3.2"
    )

    /**
     * A non-Shopping host appends shpConfig to the base list, and a null base list stays null. A
     * Shopping host gets only stoConfig and aucConfig.
     */
    override val configs: List<ExtraAppConfigDelegate.Config>? by lazy {
        if (hostProperty != ECSuperProperty.Shopping) {
            super.configs?.plus(shpConfig)
        } else {
            listOf(stoConfig, aucConfig)
        }
    }
}
