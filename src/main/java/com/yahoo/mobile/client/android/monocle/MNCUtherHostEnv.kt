/*
 * Pairs each Uther host environment with its base endpoint; only Develop uses plain HTTP and an
 * explicit port.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCUtherHostEnv(val endPoint: String) {
    Production("https://tw.search.shop.example"),
    Staging("https://pp-tw-search.shop.example"),
    Trunk("https://sb-tw-search.shop.example"),
    Develop("http://b-uther1.srch.shop.example:4080")
}
