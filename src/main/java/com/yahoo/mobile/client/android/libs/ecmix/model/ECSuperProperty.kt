package com.yahoo.mobile.client.android.libs.ecmix.model

import java.io.Serializable

/**
 * The three storefront properties that run in the app: one is the host, the others are members
 * that the user switches to. Serializable, so a switch can be passed in an Intent's extras.
 */
sealed class ECSuperProperty(
    /** The property's Yconfig domain (its release package name), which a host registers as an extra SDK. */
    val configDomain: String
) : Serializable {
    object Auction : ECSuperProperty("com.yahoo.mobile.client.android.ecauction") {
        private fun readResolve(): Any = Auction
    }

    object Store : ECSuperProperty("com.yahoo.mobile.client.android.ecstore") {
        private fun readResolve(): Any = Store
    }

    object Shopping : ECSuperProperty("com.yahoo.mobile.client.android.ecshopping") {
        private fun readResolve(): Any = Shopping
    }
}
