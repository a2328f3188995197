/*
 * Checks how toVideoViewLevel buckets the watched share of a video into quarter levels.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoViewLevelTest {

    /**
     * Duration 1000, so position is thousandths: 244 gives LEVEL_0 and 245 LEVEL_25, 994 gives
     * LEVEL_75 and only 1000 reaches LEVEL_100.
     */
    private fun levelAt(position: Long) = VideoTrackerInfo("m", "u", position, 1000).toVideoViewLevel()

    @Test
    fun watchedShareRoundsDownToItsQuarter() {
        assertEquals(VideoViewLevel.LEVEL_0, levelAt(244))
        assertEquals(VideoViewLevel.LEVEL_25, levelAt(245))
        assertEquals(VideoViewLevel.LEVEL_75, levelAt(994))
        assertEquals(VideoViewLevel.LEVEL_100, levelAt(1000))
    }
}
