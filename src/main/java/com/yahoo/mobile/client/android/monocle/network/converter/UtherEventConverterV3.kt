/*
 * Converts product events into MNCEvent models, marking as activated the event-tagging event
 * chosen by the search's custom filters. Property initializers run in declaration order. events is
 * built first, filterValueToEventMap and selectedEvents are derived from it, and activatedEvent is
 * fixed last. eventMap lazily converts the input a second time, so its events see the final
 * activatedEvent, and getEvents looks ids up there.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherProductEvent
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils

class UtherEventConverterV3(
    conditionData: MNCSearchConditionData,
    utherProductEvents: List<UtherProductEvent>
) {
    /**
     * Built before activatedEvent is assigned, so activatedEvent is still null here and every
     * event in this list gets isActivated true; it only feeds the tag lookups below.
     */
    private val events = convertProductEvents(utherProductEvents)

    private val eventMap by lazy {
        // associateBy keeps the last event for a repeated id.
        convertProductEvents(utherProductEvents).orEmpty().associateBy { it.id }
    }

    /**
     * Only event-tagging events are indexed; a repeated filterValue keeps the last event.
     */
    private val filterValueToEventMap = (events ?: listOf())
        .filter { it.isEventTagging }
        .associate { it.filterValue to it }

    private val selectedEvents = conditionData.filterSet.customs.mapNotNull {
        filterValueToEventMap[it.value]
    }

    // Prefer the first selected event; otherwise the first event-tagging event
    private val activatedEvent = selectedEvents.firstOrNull()
        ?: events.orEmpty().firstOrNull { it.isEventTagging }

    /**
     * For each image entry adds large then small, skipping absent sizes; null images give an empty
     * list.
     */
    fun convertImages(utherProductEvent: UtherProductEvent): List<MNCImageDimensions> {
        val images = mutableListOf<MNCImageDimensions>()
        utherProductEvent.images?.forEach { utherImage ->
            val imageDimensions = MNCImageDimensions.Builder()
            utherImage.large?.convertImage()?.let {
                imageDimensions.addImageDimension(it)
            }
            utherImage.small?.convertImage()?.let {
                imageDimensions.addImageDimension(it)
            }
            images.add(imageDimensions.build())
        }
        return images
    }

    fun convertProductEvents(utherProductEvents: List<UtherProductEvent>?): List<MNCEvent>? {
        return utherProductEvents?.mapNotNull { utherProductEvent ->
            // Only event-tagging events require a tag
            if (utherProductEvent.id != null &&
                utherProductEvent.title != null &&
                utherProductEvent.type != null &&
                utherProductEvent.startTs != null &&
                utherProductEvent.endTs != null &&
                (!MNCEvent.isEventTagging(utherProductEvent.type) || utherProductEvent.tag != null)) {
                MNCEvent.buildEvent {
                    id = utherProductEvent.id!!
                    title = utherProductEvent.title!!
                    type = utherProductEvent.type
                    startTime = DateTimeUtils.getTimeForISO8601(utherProductEvent.startTs!!)
                    endTime = DateTimeUtils.getTimeForISO8601(utherProductEvent.endTs!!)
                    tag = utherProductEvent.tag ?: ""
                    // With no activated event every event counts as activated; otherwise only the
                    // event with the same id does.
                    isActivated = activatedEvent?.let { utherProductEvent.id == it.id } ?: true
                    images = convertImages(utherProductEvent)
                }
            } else {
                null
            }
        }
    }

    fun getEvents(eventIds: List<String>?): List<MNCEvent>? {
        // The result follows the order of eventIds and drops ids with no converted event; null
        // input gives null.
        return eventIds?.mapNotNull {
            eventMap[it]
        }
    }

}
