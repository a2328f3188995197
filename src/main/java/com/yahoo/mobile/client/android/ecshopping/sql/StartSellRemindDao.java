/*
 * Declares the Room queries for StartSellRemind rows: an insert that replaces a conflicting row,
 * row counts overall or per type, lookups by start time and type or by id and type, and deletion
 * of a given entity. Room supplies the SQL execution for each method from its annotation.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yahoo.mobile.client.android.ecshopping.sql.model.StartSellRemind;

import java.util.List;

/**
 * <pre>
 *  Data Access Object (SQL query action interface)
 *  For query, insert, and delete transactions
 * </pre>
 */
@Dao
public interface StartSellRemindDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(StartSellRemind remind);

    @Query("SELECT COUNT(*) FROM StartSellRemind")
    int count();

    @Query("SELECT COUNT(*) FROM StartSellRemind WHERE type = :type")
    int count(int type);

    /**
     * Exact equality on startTimeMillis, so only rows whose stored value equals the argument
     * precisely are returned.
     */
    @Query("SELECT * FROM StartSellRemind WHERE startTimeMillis = :startTimeMillis AND type = :type")
    List<StartSellRemind> queryByTime(int startTimeMillis, String type);

    /**
     * The method returns a single object, so a lookup that matches no row yields null.
     */
    @Query("SELECT * FROM StartSellRemind WHERE id = :id AND type = :type")
    StartSellRemind queryById(int id, String type);

    /**
     * Returns the number of rows removed, which is 0 when nothing matches the entity's primary
     * key.
     */
    @Delete
    int delete(StartSellRemind startSellRemind);
}
