/*
 * Tests whether an announcement's id matches the id of any announcement in the list given at
 * construction; an empty list matches nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.Announcement

internal class AnnouncementInListPredicate(
    private val announcements: List<Announcement>
) : (Announcement) -> Boolean {

    override operator fun invoke(originalAnnouncement: Announcement): Boolean {
        return if (announcements.isEmpty()) {
            false
        } else announcements.any { originalAnnouncement.id == it.id }

    }

}
