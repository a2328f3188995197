/*
 * Collects ad impressions on a product listing and sends them in batches, along with single
 * clicks, through YI13NTracker. The scope is fixed at construction: a null or empty keyword means
 * category listing, and any other keyword means search results. addImpressionEvent queues each
 * event not seen before until ten are waiting, then logImpressionEvents sends them as comma-joined
 * lists and moves them to the logged set. A given event is therefore reported at most once per
 * tracker. Callers must call logImpressionEvents themselves to send a partly filled batch.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.share.logging.Log

/* ktlint-disable no-consecutive-comments */
class AdEventTracker(conditionData: MNCSearchConditionData) {
    companion object {
        private const val TAG = "AdEventTracker"
        private const val MAX_SCHEDULED_SIZE = 10
        private const val EVENT_TYPE_TAG = "event_tagging"
        private const val EVENT_TYPE_VIDEO = "video_hightlight"
    }

    private val loggedEvents = mutableSetOf<ImpressionEvent>()
    private val scheduledEvents = mutableListOf<ImpressionEvent>()
    private val keyword = conditionData.keyword ?: ""
    private val scope = if (keyword.isEmpty()) AdScope.CategoryListing else AdScope.SearchResultPage

    fun addImpressionEvent(product: MNCProduct, position: Int) {
        if (scope == AdScope.SearchResultPage && keyword.isEmpty()) {
            return
        }

        Log.d(TAG, "Item[$position] is displayed!")
        val adType = getAdType(product)
        val category = getCategory(product)
        // The data class compares all four fields, so the same product at another position, or
        // with a changed ad type, counts as a new event.
        val event = ImpressionEvent(adType, product.id, category, position)

        if (loggedEvents.contains(event) || scheduledEvents.contains(event)) {
            // this item has been logged or scheduled already
            return
        }

        scheduledEvents.add(event)
        Log.d(TAG, "Item[$position] is added to ScheduledEvents: ${scheduledEvents.map { it.position }}")

        // The tenth queued event sends the whole batch at once.
        if (scheduledEvents.size >= MAX_SCHEDULED_SIZE) {
            logImpressionEvents()
        }
    }

    fun logImpressionEvents() {
        if (scheduledEvents.isEmpty()) {
            return
        }

        // All four lists are joined in queue order, so the nth entry of each belongs to the same
        // event. For example, positions 3 and 7 give "3,7".
        val adType = scheduledEvents.joinToString(",") { it.adType }
        val itemId = scheduledEvents.joinToString(",") { it.itemId }
        val category = scheduledEvents.joinToString(",") { it.category }
        val position = scheduledEvents.joinToString(",") { it.position.toString() }

        // Search results send the query but no categories, and category listing sends categories
        // but no query.
        val params = when (scope) {
            AdScope.SearchResultPage -> AdParams().query(keyword).adType(adType).itemIdList(itemId).positionList(position)
            AdScope.CategoryListing -> AdParams().adType(adType).itemIdList(itemId).categoryList(category).positionList(position)
        }
        YI13NTracker.logEvent(scope.impressionEventName, params)
        // Events are copied to loggedEvents before the queue is cleared, so later repeats are
        // ignored. Nothing in this class removes entries from loggedEvents.
        loggedEvents.addAll(scheduledEvents)
        scheduledEvents.clear()
    }

    /**
     * Clicks are sent at once and are not checked for duplicates.
     */
    fun logItemClick(product: MNCProduct, position: Int) {
        val adType = getAdType(product)
        val category = getCategory(product)
        val params = when (scope) {
            AdScope.SearchResultPage -> AdParams().query(keyword).adType(adType).itemId(product.id).position(position)
            AdScope.CategoryListing -> AdParams().adType(adType).itemId(product.id).category(category).position(position)
        }
        YI13NTracker.logEvent(scope.clickEventName, params)
    }

    /**
     * The flags combine in a fixed order: both give "TAG_VIDEO", only video gives "VIDEO", and
     * neither gives "NA".
     */
    private fun getAdType(product: MNCProduct): String {
        val events = product.events
        val hasTag = events.any { it.type == EVENT_TYPE_TAG }
        val hasVideo = events.any { it.type == EVENT_TYPE_VIDEO }

        val types = mutableListOf<String>()
        if (hasTag) {
            types.add("TAG")
        }
        if (hasVideo) {
            types.add("VIDEO")
        }
        if (types.isEmpty()) {
            types.add("NA")
        }

        return types.joinToString("_")
    }

    private fun getCategory(product: MNCProduct): String {
        // Category ids 12 and 34 give "12_34". Underscores keep commas free to separate events in
        // a batch.
        return product.categoryIds.joinToString("_")
    }

    data class ImpressionEvent(
        val adType: String,
        val itemId: String,
        val category: String,
        val position: Int
    )
}
/* ktlint-enable no-consecutive-comments */
