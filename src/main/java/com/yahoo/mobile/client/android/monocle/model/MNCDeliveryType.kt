/*
 * Lists the delivery types; declaration order fixes each constant's ordinal.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCDeliveryType {
    Unknown,
    Home,
    Store,
    Fast
}
