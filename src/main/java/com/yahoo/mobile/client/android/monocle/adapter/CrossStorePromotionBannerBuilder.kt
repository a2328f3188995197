/*
 * Turns a product builder into an event banner row whose single event is a newly built cross-store
 * promotion tagged with the constructor string, plus a selection flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class CrossStorePromotionBannerBuilder(
    private val crossStorePromotionWeightZero: String,
    private val isSelected: Boolean
) : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.apply {
            id = "event_banner"
            events = listOf(MNCEvent.buildEvent {
                type = "cross_store_promotion"
                tag = crossStorePromotionWeightZero
            })
            // The qualified this reads this class's flag, not an isSelected reachable on the apply
            // receiver.
            setIsSelected(this@CrossStorePromotionBannerBuilder.isSelected)
        }
    }
}
