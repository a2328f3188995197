package com.yahoo.mobile.client.android.tripledots.database.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What Room's compiler would give the DAOs of TDSDataBase: each call runs off the main thread,
 * writes in a transaction, reads through a query whose arguments are bound, not concatenated.
 */
internal suspend fun <R> RoomDatabase.write(block: () -> R): R = withContext(Dispatchers.IO) {
    beginTransaction()
    try {
        block().also { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}

internal suspend fun <R> RoomDatabase.read(sql: String, args: List<Any>, map: (Cursor) -> R): R =
    withContext(Dispatchers.IO) {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { index, arg ->
            when (arg) {
                is String -> query.bindString(index + 1, arg)
                is Number -> query.bindLong(index + 1, arg.toLong())
            }
        }
        val cursor = query(query, null)
        try {
            map(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }

internal fun Cursor.stringOrNull(column: String): String? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

/** Runs a shared statement once with the arguments that [bind] gives it. */
internal fun SharedSQLiteStatement.executeWith(bind: SupportSQLiteStatement.() -> Unit): Int {
    val stmt = acquire()
    try {
        stmt.bind()
        return stmt.executeUpdateDelete()
    } finally {
        release(stmt)
    }
}
