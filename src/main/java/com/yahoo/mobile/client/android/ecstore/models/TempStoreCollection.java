/*
 * Room table tempStoreCollection with a single column, the non-null storeId primary key, so each
 * store id takes at most one row.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tempStoreCollection")
public class TempStoreCollection {

    @PrimaryKey
    @NonNull
    public String storeId;
}
