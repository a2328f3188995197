/*
 * Converts Uther event records into MNCEvent models and marks which one is activated for the
 * current search. The constructor keeps every valid event in validEvents. convertEvents then
 * converts a given list again, asking findActivatedEvent to pick a tagging or ship-code event from
 * validEvents. It sets isActivated only on the event with that id, or on every event when none is
 * picked.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.uther.UtherEvent
import com.yahoo.mobile.client.android.monocle.model.uther.UtherImage
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class UtherEventConverter(private val conditionData: MNCSearchConditionData,
                          utherEvents: List<UtherEvent>) {

    /**
     * Filled from the constructor list with every event activated; findActivatedEvent reads only
     * this list, never the one passed to convertEvents.
     */
    private val validEvents = mutableListOf<MNCEvent>()

    init {
        utherEvents.forEach { utherEvent ->
            convertEventOrNull(utherEvent) { true }?.let { event ->
                validEvents.add(event)
            }
        }
    }

    /**
     * Returns null when a required field is missing or a type rule fails; untaggedCondition
     * receives the event id and its answer becomes isActivated.
     */
    private fun convertEventOrNull(utherEvent: UtherEvent, untaggedCondition:(String) -> Boolean): MNCEvent? {
        if (utherEvent.id != null &&
            utherEvent.title != null &&
            utherEvent.shortDescription != null &&
            utherEvent.type != null &&
            utherEvent.url != null &&
            utherEvent.startTime != null &&
            utherEvent.endTime != null) {
             // Coupons need a groupId, and event-tagging or ship-code types need a tag; an empty
             // tag counts as missing here.
             if (MNCEvent.isCoupon(utherEvent.type) && utherEvent.groupId == null) {
                return null
            } else if (MNCEvent.isEventTagging(utherEvent.type) &&
                utherEvent.tag.isNullOrEmpty()) {
                return null
            } else if (MNCEvent.isShipCode(utherEvent.type) &&
                utherEvent.tag.isNullOrEmpty()) {
                return null
            }

            return MNCEvent.buildEvent {
                id = utherEvent.id!!
                title = utherEvent.title!!
                shortDescription = utherEvent.shortDescription
                type = utherEvent.type
                url = utherEvent.url
                // An unparsable time falls back to 0, e.g. "abc" gives 0L, so the event is kept
                // rather than dropped.
                startTime = utherEvent.startTime.toLongOrNull() ?: 0L
                endTime = utherEvent.endTime.toLongOrNull() ?: 0L
                groupId = utherEvent.groupId ?: ""
                tag = utherEvent.tag ?: ""
                isActivated = untaggedCondition(utherEvent.id)
                images = convertImages(utherEvent)
            }
        }

        return null
    }

    private fun convertImage(utherImage: UtherImage) =
        MNCImage.buildImage {
            url = utherImage.url
            width = utherImage.width
            height = utherImage.height
        }

    /**
     * Yields one MNCImageDimensions per image entry, adding large, xlarge and small in that order
     * and skipping absent sizes; null images give an empty list.
     */
    private fun convertImages(utherEvent: UtherEvent): List<MNCImageDimensions> {
        val images = mutableListOf<MNCImageDimensions>()
        utherEvent.images?.forEach { utherImge ->
            val imageDimensions = MNCImageDimensions.Builder()
            utherImge.large?.let { convertImage(it)?.let { image -> imageDimensions.addImageDimension(image) } }
            utherImge.xlarge?.let { convertImage(it)?.let { image -> imageDimensions.addImageDimension(image) } }
            utherImge.small?.let { convertImage(it)?.let { image -> imageDimensions.addImageDimension(image) } }
            images.add(imageDimensions.build())
        }
        return images
    }

    private fun findActivatedEvent(conditionData: MNCSearchConditionData): MNCEvent? {

        val taggingEvents =
            validEvents.filter { it.isEventTagging || it.isShipCode }
        // toMap keeps the last event for a repeated filterValue.
        val taggingEventMap = taggingEvents.map { it.filterValue to it }.toMap()
        // Custom filters are scanned in their own order, so the first selected filter with a
        // matching event wins; e.g. filters [A, B] with both matching pick A's event.
        val aflEvents = conditionData.filterSet.customs.mapNotNull { customFilter ->
            taggingEventMap[customFilter.value]
        }

        return aflEvents.firstOrNull() ?: taggingEvents.firstOrNull()
    }

    fun convertEvents(utherEvents: List<UtherEvent>?): List<MNCEvent>? {
        return utherEvents?.let { events ->
            val activeEvent = findActivatedEvent(conditionData)
            val mncEvents = mutableListOf<MNCEvent>()
            events.forEach { utherEvent ->
                convertEventOrNull(utherEvent) { eventId ->
                    activeEvent == null || eventId == activeEvent.id
                }?.let { event ->
                    mncEvents.add(event)
                }
            }
            mncEvents
        }
    }

}
