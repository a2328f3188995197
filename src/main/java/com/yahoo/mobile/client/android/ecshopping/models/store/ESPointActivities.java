/*
 * Wraps the list of point activities, which Gson fills from either key name, and can sort that
 * list in place with PointActivityComparator.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Collections;
import java.util.List;

/**
 * List of point activities
 */
public class ESPointActivities extends GsonDataModel {

    /**
     * Shared empty instance whose list is null.
     */
    public static final ESPointActivities NOT_FOUND = new ESPointActivities();

    // Accepts either key name
    @SerializedName(value = "pointActivity", alternate = {"storePointActivities"})
    public List<ESPointActivity> pointActivity;

    public void sortByType() {
        Collections.sort(pointActivity, PointActivityComparator.INSTANCE);
    }
}
