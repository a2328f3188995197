/*
 * Builds the request body for creating an announcement by copying a domain Announcement into
 * nested request types. The list sent always holds exactly one entry.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCreateAnnouncementRequest(
        val announcements: List<Announcement>
) {

    class Announcement constructor(
            val type: String,
            val title: String,
            val attributes: Attributes?,
            val icon: Icon?
    )

    class Attributes constructor(val msgId: String, val msgType: String)

    class Icon constructor(val id: String)

    companion object {
        fun create(
                announcement: com.yahoo.mobile.client.android.tripledots.model.Announcement
        ): PapiCreateAnnouncementRequest {
            // requireNotNull throws IllegalArgumentException when the domain type or title is
            // null, so no request is built. A null attributes or icon is passed on as a null field
            // instead of failing.
            return PapiCreateAnnouncementRequest(
                    announcements = listOf(Announcement(
                            type = requireNotNull(announcement.type),
                            title = requireNotNull(announcement.title),
                            attributes = announcement.attributes?.run { Attributes(msgId, msgType) },
                            icon = announcement.icon?.run { Icon(id) }
                    ))
            )
        }
    }
}
