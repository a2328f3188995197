/*
 * Holds the shopping module's process-wide environment: setup stores a Config of image loaders, a
 * property-switch deep-link handler and optional navigation delegates, which other code then reads
 * through config. isHostProperty asks the shared ECSuperEnvironment whether Shopping acts as the
 * host property.
 */
package com.yahoo.mobile.client.android.ecshopping.base

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.ShpImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraAppConfigDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemInflater
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnExtraNavigationItemClickListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler
import com.yahoo.mobile.client.android.mbox.listener.MboxImageLoader
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

object ShpEnvironment {
    /**
     * A lateinit field with a private setter, so setup is its only writer, and reading it before
     * setup throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var config: Config
        private set

    /**
     * The first four values are required; each navigation and property-switch delegate defaults to
     * null, so readers must treat every one as optional.
     */
    class Config(
            val imageLoader: ShpImageLoader,
            val mboxImageLoader: MboxImageLoader,
            val mncImageLoader: MonocleEnvironment.IMNCImageLoader,
            val switchPropertyDeepLinkHandler: SwitchPropertyDeepLinkHandler,
            val extraAppConfigDelegate: ExtraAppConfigDelegate? = null,
            val extraNavigationItemInflater: ExtraNavigationItemInflater? = null,
            val extraNavigationItemClickListener: OnExtraNavigationItemClickListener? = null,
            val extraNavigationItemTutorialDelegate: ExtraNavigationItemTutorialDelegate? = null,
            val extraNavigationItemHintDelegate: ExtraNavigationItemHintDelegate? = null,
            val propertySwitchDelegate: PropertySwitchDelegate? = null
    )

    @JvmStatic
    val isHostProperty: Boolean
        get() {
            // True when no member property is registered at all, or when the registered host is
            // Shopping; otherwise another property is the host.
            return !ECSuperEnvironment.hasMemberProperty()
                    || ECSuperEnvironment.hostProperty == ECSuperProperty.Shopping
        }

    fun setup(config: Config) {
        // Replaces any earlier Config, so a second call swaps every loader and delegate at once.
        this.config = config
    }
}
