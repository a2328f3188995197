/*
 * Builds a queue of event ad placeholders. The constructor maps each event id to the products that
 * carry it and pools all those products' images per event. It then walks the search result's
 * events in their given order and queues a synthetic "event_dd" product for each eligible one,
 * holding a copy of the event whose images are replaced by the pooled list. shouldDisplayEventDd
 * checks hasAllocated and the maps, so the maps must be filled first; onAppendExcludeIds reports
 * each queued event's id.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

internal class AdsQueueForEventDd(session: Session, products: List<MNCProduct>, searchResult: MNCSearchResult) : DistinctAdsQueue(session) {

    private val eventIdToProductsMap = LinkedHashMap<String, MutableList<MNCProduct>>()
    private val eventIdToImagesMap = LinkedHashMap<String, MutableList<MNCImageDimensions>>()

    init {
        for (product in products) {
            for (event in product.events) {
                val id = event.id
                eventIdToProductsMap.getOrPut(id) { ArrayList() }.add(product)
            }
        }
        for (entry in eventIdToProductsMap) {
            val images = entry.value.flatMapTo(ArrayList()) {
                // Every image of each product is taken here, with no per-product cap.
                it.images
            }
            eventIdToImagesMap[entry.key] = images
        }
        searchResult.events.asSequence()
                .filter {
                    shouldDisplayEventDd(it)
                }
                .forEach { event ->
                    eventIdToImagesMap[event.id]?.also { images ->
                        this += MNCProduct.Builder()
                                .setId("event_dd")
                                .setEvents(listOf(event.copy(images = images)))
                                .build()
                    }
                }
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        // Uses first(), which relies on every queued item being built with exactly one event.
        excludeIds.add((adsHolder as MNCProduct).events.first().id)
    }

    @VisibleForTesting
    fun shouldDisplayEventDd(event: MNCEvent): Boolean {
        val eventId = event.id
        // Exclude event already displayed
        if (hasAllocated(eventId)) return false
        // The events whose products don't exist should be excluded
        if (eventIdToProductsMap[eventId]?.isNotEmpty() != true) return false
        // The events whose products images don't exist should be excluded
        if (eventIdToImagesMap[eventId]?.isNotEmpty() != true) return false

        return true
    }

}
