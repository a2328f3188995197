package com.yahoo.mobile.client.android.ecauction

import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.android.yconfig.ConfigManagerError

/**
 * The config manager's listener: the feature flags are read from the config when they are used,
 * so no event needs handling here.
 */
class InitTelemetryListener : ConfigManagerEventListener {
    override fun onLoadExperiments() {}

    override fun onError(error: ConfigManagerError?) {}

    override fun onSetupFinished() {}
}
