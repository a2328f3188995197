/*
 * Declares Room database access for ECBrandStore rows. It covers lookups by id or by category id
 * and level, a list of enabled flagship stores, inserts that replace rows on a key conflict,
 * deletes by entity, clearing the table and counting rows.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;

import java.util.List;

@Dao
public interface ECBrandStoreDao {

    @Query("SELECT * FROM ECBrandStore WHERE id = :id")
    ECBrandStore queryBrandStore(int id);

    /**
     * Returns a single store; if several rows share the category id and level, which one comes
     * back is not fixed by the query.
     */
    @Query("SELECT * FROM ECBrandStore WHERE categoryId = :catId AND categoryLevel = :catLevel")
    ECBrandStore queryBrandStore(int catId, int catLevel);

    @Query("SELECT * FROM ECBrandStore WHERE isFlagship = 1 AND enabled = 1")
    List<ECBrandStore> queryAllFlagshipStore();

    /**
     * REPLACE deletes any row that conflicts on a unique key before inserting, so re-inserting a
     * store overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertBrandStore(ECBrandStore brandStore);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertBrandStores(List<ECBrandStore> brandStores);

    @Delete
    int deleteBrandStores(ECBrandStore... brandStores);

    @Query("DELETE FROM ECBrandStore")
    void clear();

    @Query("SELECT COUNT(*) FROM ECBrandStore")
    int count();
}
