/*
 * Stores and reads cached page meta rows through the RoomQueries helpers: the insert and the
 * delete-all run inside db.write's transaction, and a lookup by id maps the first cursor row into
 * an entity.
 */
package com.yahoo.mobile.client.android.tripledots.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity

/**
 * Implements WebPageMetaDao against the WebPageMeta table, as Room's compiler would.
 */
class WebPageMetaDao_Impl(private val db: RoomDatabase) : WebPageMetaDao {

    /**
     * INSERT OR REPLACE: a row with the same id is overwritten, so inserting a page again updates
     * its cached meta.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<WebPageMetaEntity>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `WebPageMeta` (`id`,`url`,`title`,`description`,`imageUrl`,`host`) VALUES (?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: WebPageMetaEntity) {
            // A null id binds SQL NULL; because id is the table's INTEGER PRIMARY KEY, SQLite then
            // gives the row a new id.
            value.id?.let { stmt.bindLong(1, it.toLong()) } ?: stmt.bindNull(1)
            // Text values bind from parameter 2 in column order, url 2 through host 6; null fields
            // bind SQL NULL, which stringOrNull reads back as null.
            listOf(value.url, value.title, value.description, value.imageUrl, value.host)
                .forEachIndexed { index, text ->
                    if (text == null) stmt.bindNull(index + 2) else stmt.bindString(index + 2, text)
                }
        }
    }

    private val deleteAllStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery() = "DELETE FROM WebPageMeta"
    }

    override suspend fun getWebPageMeta(id: Int): WebPageMetaEntity? =
        db.read("SELECT * FROM WebPageMeta WHERE id = ?", listOf(id)) { cursor ->
            if (cursor.moveToFirst()) {
                WebPageMetaEntity(
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    url = cursor.stringOrNull("url"),
                    title = cursor.stringOrNull("title"),
                    description = cursor.stringOrNull("description"),
                    imageUrl = cursor.stringOrNull("imageUrl"),
                    host = cursor.stringOrNull("host")
                )
            } else {
                // No row has this id.
                null
            }
        }

    override suspend fun insertWebPageMeta(entity: WebPageMetaEntity) {
        db.write { insertionAdapter.insert(entity) }
    }

    override suspend fun deleteWebPageMeta() {
        // Empties the whole table in one transaction; the row count it returns is dropped.
        db.write { deleteAllStatement.executeWith { } }
    }
}
