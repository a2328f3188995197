/*
 * Reads and writes search history rows through the helpers in RoomQueries: reads run a bound query
 * on the IO dispatcher and map the cursor, while writes run an adapter or shared statement inside
 * db.write's transaction. Each adapter and shared statement is held for the DAO's life and reused
 * across calls.
 */
package com.yahoo.mobile.client.android.tripledots.database.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity

/**
 * Implements SearchHistoryDao against the SearchHistory table, as Room's compiler would.
 */
class SearchHistoryDao_Impl(private val db: RoomDatabase) : SearchHistoryDao {

    /**
     * INSERT OR REPLACE: an entity whose id already exists overwrites that row instead of failing.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<SearchHistoryEntity>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `SearchHistory` (`id`,`userId`,`keyword`,`created_at`) VALUES (?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: SearchHistoryEntity) {
            // Parameters follow the column list: id 1, userId 2, keyword 3, created_at 4.
            stmt.bindLong(1, value.id.toLong())
            stmt.bindString(2, value.userId)
            stmt.bindString(3, value.keyword)
            stmt.bindLong(4, value.createdAt)
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(db) {
        override fun createQuery() =
            "UPDATE OR ABORT `SearchHistory` SET `id` = ?,`userId` = ?,`keyword` = ?,`created_at` = ? WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: SearchHistoryEntity) {
            stmt.bindLong(1, value.id.toLong())
            stmt.bindString(2, value.userId)
            stmt.bindString(3, value.keyword)
            stmt.bindLong(4, value.createdAt)
            // Parameter 5 binds the WHERE clause, so the row changed is the one with the entity's
            // own id; ABORT undoes this statement on a constraint failure.
            stmt.bindLong(5, value.id.toLong())
        }
    }

    /**
     * Keeps the 10 newest rows by created_at across all users, not per user: with 12 rows the 2
     * oldest are deleted, and with 10 or fewer none are.
     */
    private val deleteIfExceedLimitStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery() =
            "DELETE FROM SearchHistory where id NOT IN (SELECT id from SearchHistory ORDER BY created_at DESC LIMIT 10)"
    }

    private val deleteByUserIdStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery() = "DELETE FROM SearchHistory WHERE userId = ?"
    }

    /**
     * Columns are found by name, so the order of SELECT * does not matter; getString needs no null
     * check because all four columns are NOT NULL.
     */
    private fun Cursor.toEntity() = SearchHistoryEntity(
        id = getInt(getColumnIndexOrThrow("id")),
        userId = getString(getColumnIndexOrThrow("userId")),
        keyword = getString(getColumnIndexOrThrow("keyword")),
        createdAt = getLong(getColumnIndexOrThrow("created_at"))
    )

    /**
     * Up to the 10 newest rows of that user, newest first; a user with no rows gives an empty
     * list.
     */
    override suspend fun getHistoryList(userId: String): List<SearchHistoryEntity> =
        db.read("SELECT * FROM SearchHistory WHERE userId = ? ORDER BY created_at DESC LIMIT 10", listOf(userId)) { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.toEntity()) }
        }

    override suspend fun insertHistory(history: SearchHistoryEntity) {
        db.write { insertionAdapter.insert(history) }
    }

    override suspend fun updateHistory(entity: SearchHistoryEntity) {
        db.write { updateAdapter.handle(entity) }
    }

    /**
     * id is the primary key, so at most one row matches; none gives null.
     */
    override suspend fun getHistory(id: Int): SearchHistoryEntity? =
        db.read("SELECT * FROM SearchHistory WHERE id = ?", listOf(id)) { cursor ->
            if (cursor.moveToFirst()) cursor.toEntity() else null
        }

    override suspend fun deleteIfExceedLimit() {
        db.write { deleteIfExceedLimitStatement.executeWith { } }
    }

    override suspend fun deleteByUserId(userId: String) {
        db.write { deleteByUserIdStatement.executeWith { bindString(1, userId) } }
    }
}
