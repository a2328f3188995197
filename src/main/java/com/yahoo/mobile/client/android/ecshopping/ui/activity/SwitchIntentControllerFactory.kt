/*
 * Supplies a fresh SwitchIntentController on each invocation, built with null and the configured
 * property switch delegate.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController

internal object SwitchIntentControllerFactory : () -> SwitchIntentController {
    override fun invoke(): SwitchIntentController =
            SwitchIntentController(null, ShpEnvironment.config.propertySwitchDelegate)
}
