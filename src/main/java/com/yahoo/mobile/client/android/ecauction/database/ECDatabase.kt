/*
 * Defines the Room database "Auction.db" at version 3, which stores chat drafts, flash sale
 * reminders and liked-item rows and gives each its DAO. A single instance is built lazily with the
 * explicit migrations 1→2 and 2→3. Any other version jump falls back to destructive migration.
 * clearAccountRelativeTable starts clearing account data without waiting for it to finish.
 */
package com.yahoo.mobile.client.android.ecauction.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.yahoo.mobile.client.android.ecauction.database.dao.ChatDraftMessageDao
import com.yahoo.mobile.client.android.ecauction.database.dao.FlashSellProductReminderDao
import com.yahoo.mobile.client.android.ecauction.database.dao.SomeoneLikesYourItemDao
import com.yahoo.mobile.client.android.ecauction.database.entity.ChatDraftMessageEntity
import com.yahoo.mobile.client.android.ecauction.database.entity.FlashSellProductReminderEntity
import com.yahoo.mobile.client.android.ecauction.database.entity.SomeoneLikesYourItemEntity
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

@Database(entities = [
    ChatDraftMessageEntity::class,
    FlashSellProductReminderEntity::class,
    SomeoneLikesYourItemEntity::class],
    version = ECDatabase.DATABASE_VERSION)
abstract class ECDatabase : RoomDatabase() {
    abstract val chatMessageDao: ChatDraftMessageDao

    abstract val flashSellProductReminderDao: FlashSellProductReminderDao

    abstract val someoneLikesYourItemDao: SomeoneLikesYourItemDao

    /**
     * Fire-and-forget: the call returns before the delete runs on the io scheduler, and
     * onErrorComplete swallows any failure. Only chat drafts are cleared here, not the reminder or
     * liked-item tables.
     */
    fun clearAccountRelativeTable() {
        ChatStorage().cleanDraftMessages().onErrorComplete().subscribe()
    }

    companion object {
        private const val DATABASE_NAME = "Auction.db"
        /**
         * Raising this number needs a matching Migration added to addMigrations below. Otherwise
         * fallbackToDestructiveMigration wipes every table on upgrade.
         */
        const val DATABASE_VERSION = 3
        /**
         * Room checks the migrated schema against the entity definitions when it opens the
         * database. The table name, columns, primary key and index here must therefore match what
         * it derives from FlashSellProductReminderEntity.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS FlashSaleProductReminder (`merchantId` TEXT NOT NULL, `title` TEXT NOT NULL, `startTimeInEpochSeconds` TEXT NOT NULL, PRIMARY KEY(`merchantId`))")

                database.execSQL(
                    "CREATE INDEX `index_FlashSaleProductReminder_startTimeInEpochSeconds` ON FlashSaleProductReminder (`startTimeInEpochSeconds`)")
            }
        }

        /**
         * Adds the liked-item table for version 3. Its columns must match
         * SomeoneLikesYourItemEntity for Room's open-time schema check to pass.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS SomeoneLikesYourItem (`listingId` TEXT NOT NULL, `description` TEXT NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`listingId`))")
            }
        }

        @Volatile
        private var sInstance: ECDatabase? = null

        @JvmStatic
        fun getInstance(): ECDatabase? {
            if (sInstance == null) {
                synchronized(ECDatabase::class.java) {
                    if (sInstance == null) {
                        sInstance = Room.databaseBuilder(
                            ECSuperEnvironment.getContext(),
                            ECDatabase::class.java,
                            DATABASE_NAME)
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return sInstance
        }
    }
}
