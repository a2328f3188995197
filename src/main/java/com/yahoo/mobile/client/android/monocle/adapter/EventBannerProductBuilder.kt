/*
 * Turns a product builder into an event banner row, sharing the cross-store promotion banner's id,
 * with the given event as its sole event and a selection flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class EventBannerProductBuilder(
    private val event: MNCEvent,
    private val isSelected: Boolean
) : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.apply {
            id = "event_banner"
            events = listOf(event)
            setIsSelected(this@EventBannerProductBuilder.isSelected)
        }
    }
}
