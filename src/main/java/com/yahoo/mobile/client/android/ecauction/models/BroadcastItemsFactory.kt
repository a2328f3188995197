/*
 * Builds a BroadcastItem with all four arguments null, ignoring the Int it receives.
 */
package com.yahoo.mobile.client.android.ecauction.models

internal val broadcastItemsFactory: (Int) -> BroadcastItemContainer.BroadcastItem = {
    BroadcastItemContainer.BroadcastItem(
        null,
        null,
        null,
        null
    )
}
