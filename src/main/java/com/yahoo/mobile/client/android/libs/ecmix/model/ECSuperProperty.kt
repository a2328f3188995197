package com.yahoo.mobile.client.android.libs.ecmix.model

import java.io.Serializable

/**
 * The three storefront properties that run in the app: one is the host, the others are members
 * that the user switches to. Serializable, so a switch can be passed in an Intent's extras.
 */
sealed class ECSuperProperty : Serializable {
    object Auction : ECSuperProperty() {
        private fun readResolve(): Any = Auction
    }

    object Store : ECSuperProperty() {
        private fun readResolve(): Any = Store
    }

    object Shopping : ECSuperProperty() {
        private fun readResolve(): Any = Shopping
    }
}
