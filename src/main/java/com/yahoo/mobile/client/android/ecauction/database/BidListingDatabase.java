package com.yahoo.mobile.client.android.ecauction.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yahoo.mobile.client.android.ecauction.database.dao.BidListingDao;
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity;

/**
 * The bid listings that the my-auction bid list pages through: filled by BidListingsMediator from
 * the network and read page by page. Kotlin callers read the DAO both as getBidListings() and as
 * the property bidListings, so the class is Java.
 */
@Database(entities = {BidListingEntity.class}, version = 1, exportSchema = false)
public abstract class BidListingDatabase extends RoomDatabase {

    /**
     * In memory, as the other list databases: the rows live as long as the process, and each call
     * gives its own empty database.
     */
    @NonNull
    public static BidListingDatabase create(@NonNull Context context) {
        return Room.inMemoryDatabaseBuilder(context.getApplicationContext(), BidListingDatabase.class)
                .fallbackToDestructiveMigration()
                .build();
    }

    @NonNull
    public abstract BidListingDao getBidListings();
}
