/*
 * Checks isInTimeRange on times relative to now. One hour and twenty days ahead pass, while thirty
 * minutes ago, two minutes ahead and thirty-one days ahead fail. The exact bounds between these
 * points are not pinned.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import java.util.Calendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The times that the schedule picker takes for a broadcast's scheduled messages. */
@RunWith(RobolectricTestRunner::class)
class ScheduleMessageTimeTest {

    /**
     * The current time plus the given minutes; a negative count moves it back.
     */
    private fun inMinutes(minutes: Int) = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }

    @Test
    fun aTimeAheadIsTakenAndOneInThePastOrTooSoonOrTooFarRefused() {
        val picker = ScheduleMessageTimePickerFragment()
        assertTrue(picker.isInTimeRange(inMinutes(60)))
        assertTrue(picker.isInTimeRange(inMinutes(60 * 24 * 20)))
        assertFalse(picker.isInTimeRange(inMinutes(-30)))
        assertFalse(picker.isInTimeRange(inMinutes(2)))
        assertFalse(picker.isInTimeRange(inMinutes(60 * 24 * 31)))
    }
}
