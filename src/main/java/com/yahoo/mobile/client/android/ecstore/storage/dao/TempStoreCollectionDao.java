/*
 * Declares the Room DAO contract for the tempStoreCollection table: insert-or-replace one entry,
 * delete one entry, read every row, and delete every row.
 */
package com.yahoo.mobile.client.android.ecstore.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yahoo.mobile.client.android.ecstore.models.TempStoreCollection;

import java.util.List;

@Dao
public interface TempStoreCollectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addStoreCollection(TempStoreCollection tempStoreCollection);

    @Delete
    void removeStoreCollection(TempStoreCollection tempStoreCollection);

    @Query("SELECT * FROM tempStoreCollection")
    List<TempStoreCollection> getStoreCollections();

    @Query("DELETE FROM tempStoreCollection")
    void removeAllStoreCollections();
}
