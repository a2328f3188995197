package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Wraps a mutable announcement list so it travels as one Parcelable.
 */
@Parcelize
data class Announcements(
    var announcements: MutableList<Announcement>
) : Parcelable
