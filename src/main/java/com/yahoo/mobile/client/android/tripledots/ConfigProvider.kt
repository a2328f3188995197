package com.yahoo.mobile.client.android.tripledots

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment.Country.TW
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment.Property.AUCTION
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment.Property.STOCK
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment.Property.STORE
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment.Property.SUPER_APP

/**
 * [ConfigProvider] serves as the single source of truth for different configs which are customized against
 * [TDSEnvironment].
 *
 * It is responsible for appropriately resolving the right configs for different customers.
 *
 * @see [TDSEnvironment]
 * @see [ConfigProvider.botId]
 * @see [ConfigProvider.papiProperty]
 * @see [ConfigProvider.useImGlobalProfile]
 */
enum class ConfigProvider {
    /**
     * Yahoo Auction TW
     */
    TW_AUCTION {
        // Only TW_AUCTION turns on metrics reports and auto QnA; the other three keep both off.
        override val papiProperty: String = "auction2"
        override val botId: String = "yahoo-bid-logbot1"
        override val useImGlobalProfile: Boolean = false
        override val enableMetricsReports: Boolean = true
        override val enableAutoQna: Boolean = true
    },

    /**
     * YAHOO! Super App TW
     */
    TW_SUPER_APP {
        override val papiProperty: String = "media"
        override val botId: String = "yahoo-media-logbot1"
        override val useImGlobalProfile: Boolean = true
        override val enableMetricsReports: Boolean = false
        override val enableAutoQna: Boolean = false
    },

    /**
     * YAHOO! 奇摩股市 TW
     */
    TW_STOCK {
        override val papiProperty: String = "stock"
        override val botId: String = "yahoo-stock-logbot1"
        override val useImGlobalProfile: Boolean = true
        override val enableMetricsReports: Boolean = false
        override val enableAutoQna: Boolean = false
    },

    /**
     * YAHOO! 商城 TW
     */
    TW_STORE {
        override val papiProperty: String = "mall"
        override val botId: String = "yahoo-mall-logbot1"
        override val useImGlobalProfile: Boolean = false
        override val enableMetricsReports: Boolean = false
        override val enableAutoQna: Boolean = false
    }

    /**
     * This semicolon ends the enum constant list and is required before the abstract members
     * below.
     */
    ;

    /**
     * The chatbot ID that is registered under the corresponding customer's property.
     */
    abstract val botId: String

    /**
     * [papiProperty] is the identifier of the PAPI property.
     */
    abstract val papiProperty: String

    /**
     * [useImGlobalProfile] determines if the IM global profile should be used as fall back for PAPI service.
     */
    abstract val useImGlobalProfile: Boolean

    /**
     * [enableMetricsReports] determines if metrics reports are emitted.
     */
    abstract val enableMetricsReports: Boolean

    /**
     * [enableAutoQna] determines if the auto QnA is enabled.
     */
    abstract val enableAutoQna: Boolean

    companion object {
        /**
         * Helper method for client to obtain the correct [ConfigProvider].
         *
         * @throws [IllegalArgumentException] if the given args are invalid.
         */
        fun get(country: TDSEnvironment.Country, property: TDSEnvironment.Property): ConfigProvider {
            // Matching relies on Pair equality, so each branch builds a Pair and compares it with
            // equals. Any country and property combination not listed throws, so a new constant
            // needs a branch here as well as in the reverse mapping.
            return when (Pair(country, property)) {
                Pair(TW, AUCTION) -> TW_AUCTION
                Pair(TW, SUPER_APP) -> TW_SUPER_APP
                Pair(TW, STOCK) -> TW_STOCK
                Pair(TW, STORE) -> TW_STORE
                else -> throw IllegalArgumentException("Property $property with Country $country doesn't support")
            }
        }

        /**
         * Helper method for client to reverse engineer from a configProvider to the its actual property spec.
         */
        fun get(configProvider: ConfigProvider): Pair<TDSEnvironment.Country, TDSEnvironment.Property> {
            // This `when` has no else branch, so a new constant will not compile until it is
            // mapped here. Keep this mapping the exact inverse of the one above so the two lookups
            // round-trip.
            return when (configProvider) {
                TW_AUCTION -> Pair(TW, AUCTION)
                TW_SUPER_APP -> Pair(TW, SUPER_APP)
                TW_STOCK -> Pair(TW, STOCK)
                TW_STORE -> Pair(TW, STORE)
            }
        }

        /**
         * Helper method to obtain the [ConfigProvider] from a country and property pair.
         */
        fun get(property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>) =
            get(property.first, property.second)
    }
}
