/*
 * Lists the product availability states, each paired with its uppercase string code in value.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCProductStatus(val value: String) {
    Online("ONLINE"),
    OnlineNoSell("ONLINENOSELL"),
    OnlineNoStock("ONLINENOSTOCK"),
    Discontinued("DISCONTINUED")
}
