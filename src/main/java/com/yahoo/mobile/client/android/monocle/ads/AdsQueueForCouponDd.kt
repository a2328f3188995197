/*
 * Builds a queue of synthetic "coupon_dd" products: init groups events by groupId, pools up to
 * maxImagesPerProduct images per product for each group, and queues one product per group that
 * passes shouldDisplayCouponDd, with the group covering the most products first via
 * createDisplayPriority. Both helpers read the maps, so the maps must be filled before the filter
 * runs.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class AdsQueueForCouponDd(session: Session, products: List<MNCProduct>, maxImagesPerProduct: Int = 2) : DistinctAdsQueue(session) {

    /**
     * Holds one event per groupId; a later event with the same groupId replaces the value but
     * keeps the key's first position.
     */
    private val eventMap = LinkedHashMap<String?, MNCEvent>()
    private val groupIdToProductsMap = LinkedHashMap<String?, MutableList<MNCProduct>>()
    private val groupIdToImagesMap = LinkedHashMap<String?, MutableList<MNCImageDimensions>>()

    init {
        for (product in products) {
            for (event in product.events) {
                val groupId = event.groupId
                // A product that lists two events of the same group is added twice, which raises
                // that group's priority count.
                groupIdToProductsMap.getOrPut(groupId) { ArrayList() }.add(product)
                eventMap[groupId] = event
            }
        }
        for (entry in groupIdToProductsMap) {
            groupIdToImagesMap[entry.key] = entry.value.flatMapTo(ArrayList()) { product ->
                product.getImages(maxImagesPerProduct)
            }
        }
        // Coupons covering more products come first
        eventMap.values.asSequence()
                .filter {
                    shouldDisplayCouponDd(it)
                }
                .sortedByDescending {
                    // sortedByDescending is stable, so groups with equal counts keep their
                    // first-seen order; for example, counts A=3, B=1, C=3 queue A, then C, then B.
                    createDisplayPriority(it)
                }
                .forEach { event ->
                    groupIdToImagesMap[event.groupId]?.let { images ->
                        this += MNCProduct.buildProduct {
                            id = "coupon_dd"
                            events = listOf(event)
                            this.images = images
                        }
                    }
                }
    }

    @VisibleForTesting
    fun createDisplayPriority(event: MNCEvent) = groupIdToProductsMap[event.groupId]?.size ?: 0

    /**
     * Casts the holder to MNCProduct and adds its first event's groupId, the same key that
     * shouldDisplayCouponDd passes to hasAllocated; a holder with no events or a null groupId adds
     * nothing.
     */
    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        (adsHolder as MNCProduct).events.firstOrNull()?.groupId?.let { excludeIds.add(it) }
    }

    @VisibleForTesting
    fun shouldDisplayCouponDd(event: MNCEvent): Boolean {
        val groupId = event.groupId
        // Exclude coupon already displayed
        if (hasAllocated(groupId)) return false
        // Only coupon entity
        if (!event.isCoupon) return false
        // Only coupon with url
        if (event.url.isEmpty()) return false
        // Only coupon with description
        if (event.shortDescription.isEmpty()) return false
        // The coupons whose products don't exist should be excluded
        if (groupIdToProductsMap[groupId]?.isNotEmpty() != true) return false
        // The coupons whose products images don't exist should be excluded
        if (groupIdToImagesMap[groupId]?.isNotEmpty() != true) return false

        return true
    }

}
