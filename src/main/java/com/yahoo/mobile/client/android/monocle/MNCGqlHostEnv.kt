/*
 * Pairs each GraphQL host environment with its base endpoint address.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCGqlHostEnv(val endPoint: String) {
    Production("https://graphql.shop.example"),
    Staging("https://staging-graphql.shop.example")
}
