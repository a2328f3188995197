/*
 * Builds the chat-server settings for a ConfigProvider in either the production or the
 * non-production environment. Each branch fixes a brand id and picks one of two IM domains based
 * on isProduction. The HTTP API address depends only on isProduction and is shared by every
 * branch. The bot id is read from the ConfigProvider value itself. The factory holds no state.
 */
package com.yahoo.mobile.client.android.tripledots.network.juiker

import com.yahoo.mobile.client.android.tripledots.ConfigProvider

class JuikerConfigFactory {
    fun createConfig(property: ConfigProvider, isProduction: Boolean): JuikerConfig {
        // This when returns a value and has no else branch, so the compiler requires a branch for
        // every ConfigProvider value. Adding a new value means adding a branch here.
        return when (property) {
            // Example: TW_STOCK with isProduction false yields brand "ytwstock", the
            // non-production IM domain, the non-production API address and TW_STOCK's own botId.
            ConfigProvider.TW_STOCK -> JuikerConfig(
                brandId = "ytwstock",
                imDomain = if (isProduction) {
                    "im-ap-98900.tw.juiker.net"
                } else {
                    "im-sat-ap-98900.baby.juiker.net"
                },
                baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction),
                botId = property.botId
            )
            ConfigProvider.TW_STORE -> JuikerConfig(
                brandId = "ystore",
                imDomain = if (isProduction) {
                    "im-ap-97800.tw.juiker.net"
                } else {
                    "im-sat-ap-97800.baby.juiker.net"
                },
                baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction),
                botId = property.botId
            )
            ConfigProvider.TW_AUCTION -> JuikerConfig(
                brandId = "yahoo",
                imDomain = if (isProduction) {
                    "ismarus-ap-94600.tw.juiker.net"
                } else {
                    "ismarus-sat-ap-94600.baby.juiker.net"
                },
                baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction),
                botId = property.botId
            )
            ConfigProvider.TW_SUPER_APP -> JuikerConfig(
                brandId = "ymedia",
                imDomain = if (isProduction) {
                    "ismarus-ap-96300.tw.juiker.net"
                } else {
                    "ismarus-sat-ap-96300.baby.juiker.net"
                },
                baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction),
                botId = property.botId
            )
        }
    }

    private fun getBaseHttpOptsApiUrl(isProduction: Boolean): String {
        // The production value includes a full endpoint path, while the non-production value is
        // only a host root, so callers may use the two differently.
        return if (isProduction) {
            "https://auth.tw.juiker.net/oauth2/getUserTokenByTurnkey"
        } else {
            "https://antman-sat.baby.juiker.net"
        }
    }
}
