package com.yahoo.mobile.client.android.ecauction.database.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * The chat messages that were typed and not sent, kept per chat.
 */
@Dao
interface ChatDraftMessageDao {
    @Query("DELETE FROM ChatDraftMessage")
    fun clear()
}
