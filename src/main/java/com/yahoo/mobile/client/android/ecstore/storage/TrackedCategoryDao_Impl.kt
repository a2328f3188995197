/*
 * Serves the tracked-category queries over a RoomDatabase. Each read binds its arguments into a
 * pooled RoomSQLiteQuery and runs read() through CoroutinesRoom.execute; read() maps every row to
 * a TrackedCategory, then closes the cursor and returns the query to the pool. Each write runs
 * inside its own transaction, through the insertion adapter or the shared delete statement.
 */
package com.yahoo.mobile.client.android.ecstore.storage

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.yahoo.mobile.client.android.ecstore.models.TrackedCategory
import java.util.concurrent.Callable

/**
 * TrackedCategoryDao in the form Room's compiler gives (TrackedCategoryDatabase_Impl creates it): its
 * queries against the trackedCategory table, each run by Room's coroutine support off the caller's thread.
 */
class TrackedCategoryDao_Impl(private val db: RoomDatabase) : TrackedCategoryDao {

    /**
     * REPLACE means a second insert for the same userId and categoryId, the table's key,
     * overwrites the row instead of failing.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<TrackedCategory>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `trackedCategory` (`userId`,`categoryId`,`categoryName`,`viewedCount`,`updatedAt`) VALUES (?,?,?,?,?)"

        // Indexes are 1-based and follow the column order of the statement above.
        override fun bind(stmt: SupportSQLiteStatement, value: TrackedCategory) {
            stmt.bindString(1, value.userId)
            stmt.bindString(2, value.categoryId)
            stmt.bindString(3, value.categoryName)
            stmt.bindLong(4, value.viewedCount.toLong())
            stmt.bindLong(5, value.updatedAt)
        }
    }

    private val clearStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM trackedCategory WHERE userId=?"
    }

    override suspend fun findById(userId: String, categoryId: String): TrackedCategory? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM trackedCategory WHERE userId=? AND categoryId=? LIMIT 1", 2)
        query.bindString(1, userId)
        query.bindString(2, categoryId)
        // Runs outside a transaction; no matching row yields null.
        return CoroutinesRoom.execute(db, false, Callable { read(query).firstOrNull() })
    }

    override suspend fun getRecentCategories(userId: String, limit: Int): List<TrackedCategory> {
        // Newest first: with limit 3 and five stored rows for the user, the three most recently
        // updated come back.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM trackedCategory WHERE userId=? ORDER BY updatedAt DESC LIMIT ?", 2)
        query.bindString(1, userId)
        query.bindLong(2, limit.toLong())
        return CoroutinesRoom.execute(db, false, Callable { read(query) })
    }

    override suspend fun insert(category: TrackedCategory) {
        CoroutinesRoom.execute(db, true, Callable {
            // endTransaction rolls the insert back unless setTransactionSuccessful was reached.
            db.beginTransaction()
            try {
                insertionAdapter.insert(category)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    override suspend fun clear(userId: String) {
        CoroutinesRoom.execute(db, true, Callable {
            // The shared statement is released in finally so the next clear can reuse it; an
            // unknown userId deletes nothing.
            val stmt = clearStatement.acquire()
            stmt.bindString(1, userId)
            db.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
                clearStatement.release(stmt)
            }
        })
    }

    private fun read(query: RoomSQLiteQuery): List<TrackedCategory> {
        // No copy of the cursor is made, and no cancellation signal is used.
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        try {
            val result = ArrayList<TrackedCategory>(cursor.count)
            while (cursor.moveToNext()) {
                // Columns are found by name, so the SELECT * order does not matter; a missing
                // column throws.
                result.add(
                    TrackedCategory(
                        userId = cursor.getString(cursor.getColumnIndexOrThrow("userId")),
                        categoryId = cursor.getString(cursor.getColumnIndexOrThrow("categoryId")),
                        categoryName = cursor.getString(cursor.getColumnIndexOrThrow("categoryName")),
                        viewedCount = cursor.getInt(cursor.getColumnIndexOrThrow("viewedCount")),
                        updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("updatedAt"))
                    )
                )
            }
            return result
        } finally {
            // Runs even if mapping throws. After release the query must not be reused, so each
            // query passes through read() once.
            cursor.close()
            query.release()
        }
    }
}
