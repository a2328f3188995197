package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.dratemex.mobile.client.android.player.IsOMEnabledProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

/**
 * Open Measurement is on for the player's ads while the SDK's settings turn it on.
 */
class IsOMEnabledProviderImpl(private val featureManager: FeatureManager) : IsOMEnabledProvider {

    override fun isOMEnabled(): Boolean = featureManager.isOMEnabled
}
