/*
 * Opens an in-memory ECDatabase with main-thread queries allowed, closes it after each test, and
 * exercises the flash sale reminder DAO and the liked-item DAO directly.
 */
package com.yahoo.mobile.client.android.ecauction.database

import androidx.room.Room
import com.yahoo.mobile.client.android.ecauction.database.entity.FlashSellProductReminderEntity
import com.yahoo.mobile.client.android.ecauction.database.entity.SomeoneLikesYourItemEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The auction's own database: flash sale reminders (one per merchant, found and cleared by the
 * sale's start time) and the "someone likes your item" notices, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class ECDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ECDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = database.close()

    @Test
    fun remindersAreOnePerMerchantAndClearedByStartTime() {
        val reminders = database.flashSellProductReminderDao
        // The arguments are merchant id, title and start time, the last given as a string.
        reminders.insert(FlashSellProductReminderEntity("m1", "first", "100"))
        reminders.insert(FlashSellProductReminderEntity("m2", "second", "100"))
        // A merchant's new reminder replaces its earlier one.
        reminders.insert(FlashSellProductReminderEntity("m1", "later", "200"))

        // After the replacement, m1 has no reminder at start time 100 but has one at 200.
        assertNull(reminders.query("m1", "100"))
        assertEquals("later", reminders.query("m1", "200")?.title)
        assertEquals(listOf("m2"), reminders.queryByStartTime("100").map { it.merchantId })

        // Both deletes return the number of rows removed, 1 each, which leaves nothing at start
        // time 100.
        assertEquals(1, reminders.deleteByStartTime("200"))
        assertEquals(1, reminders.delete(FlashSellProductReminderEntity("m2", "second", "100")))
        assertEquals(0, reminders.queryByStartTime("100").size)
    }

    @Test
    fun likesComeNewestFirst() {
        val likes = database.someoneLikesYourItemDao
        // The third argument sets the order: 2 sorts before 1.
        likes.insert(SomeoneLikesYourItemEntity("a", "old", 1L), SomeoneLikesYourItemEntity("b", "new", 2L))
        assertEquals(listOf("b", "a"), likes.querySomeoneLikesYourItems().map { it.listingId })
    }
}
