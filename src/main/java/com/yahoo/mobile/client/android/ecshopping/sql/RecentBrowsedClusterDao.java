package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Transaction;

import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster;

import java.util.List;

@Dao
public abstract class RecentBrowsedClusterDao {

    public abstract long[] insertAll(List<RecentBrowsedCluster> datas);

    public abstract void clear();

    public abstract LiveData<List<RecentBrowsedCluster>> getAllData();

    public abstract List<RecentBrowsedCluster> queryAll();

    /** Replaces the stored clusters by the list; the generated implementation runs it in one transaction. */
    @Transaction
    public long[] updateAll(List<RecentBrowsedCluster> list) {
        clear();
        return insertAll(list);
    }
}
