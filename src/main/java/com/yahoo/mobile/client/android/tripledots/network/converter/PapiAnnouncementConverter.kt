/*
 * Turns announcement data from the network model into Announcement objects. toAnnouncement copies
 * the plain fields and builds the nested attributes and icon through private helpers, and
 * toAnnouncements runs every list entry through it. A missing nested object stays null, while a
 * present one with missing fields gets empty strings. The class holds no state, and
 * PapiChannelConverter reuses toAnnouncement for a channel's announcements.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAnnouncement
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAnnouncementList

class PapiAnnouncementConverter {

    /**
     * Gives null, not an empty list, when the response has no announcements list.
     */
    private fun convertAnnouncements(papiAnnouncementList: PapiAnnouncementList): List<Announcement>? {
        return papiAnnouncementList.announcements?.map {
            toAnnouncement(it)
        }
    }

    private fun convertAttributes(papiAnnouncement: PapiAnnouncement): Announcement.Attributes? {
        return papiAnnouncement.attributes?.let { papiAttributes ->
            Announcement.Attributes(
                msgId = papiAttributes.msgId.orEmpty(),
                msgType = papiAttributes.msgType.orEmpty()
            )
        }
    }

    private fun convertIcon(papiAnnouncement: PapiAnnouncement): Announcement.Icon? {
        return papiAnnouncement.icon?.let { papiIcon ->
            Announcement.Icon(
                id = papiIcon.id.orEmpty(),
                url = papiIcon.url.orEmpty()
            )
        }
    }

    fun toAnnouncement(papiAnnouncement: PapiAnnouncement): Announcement {
        return Announcement(
            id = papiAnnouncement.id,
            type = papiAnnouncement.type,
            title = papiAnnouncement.title,
            description = papiAnnouncement.description,
            creatorId = papiAnnouncement.creatorId,
            createdTs = papiAnnouncement.createdTs,
            attributes = convertAttributes(papiAnnouncement),
            icon = convertIcon(papiAnnouncement)
        )
    }

    /**
     * Unlike convertAnnouncements, this always yields a mutable list: a missing source list
     * becomes an empty one, so Announcements never holds null here.
     */
    fun toAnnouncements(papiAnnouncementList: PapiAnnouncementList): Announcements {
        return Announcements(
            announcements = convertAnnouncements(papiAnnouncementList)?.toMutableList() ?: mutableListOf()
        )
    }
}
