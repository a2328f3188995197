package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;

import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster;

import java.util.List;

/**
 * The recently browsed clusters of the main cluster page, kept in the app's database.
 */
public class RecentBrowsedClusterDataManager {

    private static volatile RecentBrowsedClusterDataManager sInst;

    private ECDataBase mDataBase;

    private RecentBrowsedClusterDataManager() {
        this.mDataBase = ECDataBase.getDataBase();
    }

    public static RecentBrowsedClusterDataManager getInstance() {
        if (sInst == null) {
            synchronized (RecentBrowsedClusterDataManager.class) {
                if (sInst == null) {
                    sInst = new RecentBrowsedClusterDataManager();
                }
            }
        }
        return sInst;
    }

    /** Follows every change of the stored clusters. */
    public LiveData<List<RecentBrowsedCluster>> getAllData() {
        return mDataBase.recentBrowsedClusterDao().getAllData();
    }

    /** Replaces the stored clusters by the given list. */
    @WorkerThread
    public long[] updateAll(List<RecentBrowsedCluster> clusters) {
        return mDataBase.recentBrowsedClusterDao().updateAll(clusters);
    }
}
