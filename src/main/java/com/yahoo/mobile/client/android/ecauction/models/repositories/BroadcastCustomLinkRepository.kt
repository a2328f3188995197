/*
 * Keeps an editable custom link for one broadcast item: the constructor copies the item's URL only
 * when its link type is CUSTOM, and updateBroadcastItemLink writes link back.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer

class BroadcastCustomLinkRepository(private val broadcastItem: BroadcastItemContainer.BroadcastItem) {

    internal var link = ""

    init {
        broadcastItem.let { item ->
            item.linkConfig?.let { linkConfig ->
                if (linkConfig.linkItem == BroadcastItemContainer.LinkItem.CUSTOM) {
                    link = linkConfig.url
                }
            }
        }

    }

    fun updateBroadcastItemLink() {
        // Replaces any existing config with a new CUSTOM one, passing link for both string
        // arguments.
        broadcastItem.linkConfig = BroadcastItemContainer.LinkConfig(BroadcastItemContainer.LinkItem.CUSTOM, link, link)
    }
}
