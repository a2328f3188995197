/*
 * Room DAO for per-store shortcut reminder records; each update method takes the store id of the
 * row it changes.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.room.Dao;

import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;

@Dao
public interface StoreShortcutRemindDao {

    long insert(StoreShortcutRemind remind);

    int incrementCancelCount(String storeId);

    int updateCancelCount(String storeId, int newCount);

    int updateTimestamps(String storeId, String timestamps);

    int updateLastReminded(String storeId, String timeString);

    StoreShortcutRemind query(String storeId);
}
