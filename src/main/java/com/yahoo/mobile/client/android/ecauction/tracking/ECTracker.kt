package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * Base of the auction's trackers (Flurry, Y13N), which log screens by their [ScreenName].
 */
abstract class ECTracker {

    /**
     * A screen as the trackers log it: its name, the space id it is logged under, and the section
     * of the app it belongs to.
     */
    data class ScreenName @JvmOverloads constructor(
        @JvmField val name: String,
        @JvmField val spaceId: Long = 0L,
        val section: String? = null
    )
}
