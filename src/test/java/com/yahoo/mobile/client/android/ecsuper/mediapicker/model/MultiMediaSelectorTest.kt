/*
 * Checks that a selector with room for two items, one slot already held, accepts one new pick and
 * refuses the next while telling its listener. Tapping a picked item again drops it and frees the
 * slot.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MultiMediaSelectorTest {

    @Test
    fun aFullSelectionRefusesAPickAndATapOnAPickedItemDropsIt() {
        // One slot is taken by a photo that the post already holds.
        val selector = MultiMediaSelector(2, listOf(MediaItem()))
        // Counts the refusals. The test expects exactly one, from the second pick.
        var refused = 0
        selector.eventListener = object : MultiMediaSelector.MultiSelectorEventListener {
            override fun onReachedMaximum() {
                refused++
            }
        }
        val first = MediaItem(id = 1, path = "/a.jpg")
        val second = MediaItem(id = 2, path = "/b.jpg")

        assertTrue(selector.tapSelection(first))
        assertFalse(selector.tapSelection(second))
        assertEquals(1, refused)

        assertFalse(selector.tapSelection(first))
        assertTrue(selector.tapSelection(second))
        // The held item stays first and the new pick follows it.
        assertEquals(listOf(MediaItem(), second), selector.selectedMediaItems)
    }
}
