/*
 * Room database holding brand stores, start-sell reminders, product promotion reminders, recently
 * browsed clusters and store shortcut reminders, reached through one lazily built instance whose
 * DAO accessors the manager classes call.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;
import com.yahoo.mobile.client.android.ecshopping.sql.model.StartSellRemind;
import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;

/**
 * The shopping database: one instance for the process, built on first use. A schema of another
 * version is dropped and created again.
 */
@Database(entities = {ECBrandStore.class, StartSellRemind.class, ProductPromoReminder.Remind.class,
        RecentBrowsedCluster.class, StoreShortcutRemind.class}, version = 15)
public abstract class ECDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "ecshopping.db";

    // Volatile so that the double-checked locking in getDataBase publishes a fully built instance
    // to other threads.
    private static volatile ECDataBase sInstance;

    public abstract ECBrandStoreDao brandStoreDao();

    public abstract RecentBrowsedClusterDao recentBrowsedClusterDao();

    public abstract StartSellRemindDao startSellRemindDao();

    public abstract ProductPromotionRemindDao productPromotionRemindDao();

    public abstract StoreShortcutRemindDao storeShortcutRemindDao();

    // The first check skips the lock once the instance exists; the second, under the lock, keeps
    // two threads that both saw null from building two databases.
    public static ECDataBase getDataBase() {
        if (sInstance == null) {
            synchronized (ECDataBase.class) {
                if (sInstance == null) {
                    // Built from the application context, so the single instance does not hold on
                    // to any activity or view.
                    sInstance = Room.databaseBuilder(ECShoppingApplication.getContext(), ECDataBase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
