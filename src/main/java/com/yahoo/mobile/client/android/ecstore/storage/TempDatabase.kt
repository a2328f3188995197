/*
 * Room database of version 1 over two entities, TempCoupon and TempStoreCollection, without an
 * exported schema. TempDatabase_Impl implements the two accessors, each returning the DAO for one
 * entity.
 */
package com.yahoo.mobile.client.android.ecstore.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import com.yahoo.mobile.client.android.ecstore.models.TempCoupon
import com.yahoo.mobile.client.android.ecstore.models.TempStoreCollection
import com.yahoo.mobile.client.android.ecstore.storage.dao.TempCouponDao
import com.yahoo.mobile.client.android.ecstore.storage.dao.TempStoreCollectionDao

/**
 * What the user did while signed out (coupons received, stores collected), kept until sign-in.
 */
@Database(entities = [TempCoupon::class, TempStoreCollection::class], version = 1, exportSchema = false)
abstract class TempDatabase : RoomDatabase() {
    abstract fun couponDao(): TempCouponDao

    abstract fun storeCollectionDao(): TempStoreCollectionDao
}
