package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster;

import java.util.List;

@Dao
public interface RecentBrowsedClusterDao {

    long[] insertAll(List<RecentBrowsedCluster> datas);

    void clear();

    LiveData<List<RecentBrowsedCluster>> getAllData();

    List<RecentBrowsedCluster> queryAll();

    long[] updateAll(List<RecentBrowsedCluster> list);
}
