/*
 * Sets up the shopping app on ECMixApplication with a build label and super properties, and
 * supplies the analytics and video API keys.
 */
package com.yahoo.mobile.client.android.ecshopping

import com.yahoo.mobile.client.android.libs.ecmix.ECMixApplication
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

class ShpApplication : ECMixApplication(
    "release",
    ECSuperProperty.Shopping,
    setOf(ECSuperProperty.Auction, ECSuperProperty.Store)
) {
    /**
     * The getter reads ECShoppingApplication.flurryKey again on every access.
     */
    override val flurryApiKey: String get() {
        return ECShoppingApplication.flurryKey
    }

    override val youtubeApiKey: String get() {
        return "YOUR_YOUTUBE_API_KEY"
    }
}
