/*
 * Pairs each Prism host environment, production or staging, with its endpoint.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCPrismHostEnv(val endPoint: String) {
    Production("https://prism.shop.example"),
    Staging("https://sb-prism.shop.example")
}
