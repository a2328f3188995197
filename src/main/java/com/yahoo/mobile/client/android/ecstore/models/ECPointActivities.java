/*
 * Holds point activities, read by Gson under either the pointActivity or storePointActivities
 * name; sortByType orders the list in place by store, sub-type and end time.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ECPointActivities extends ECDataModel {
    @SerializedName(alternate = "storePointActivities", value = "pointActivity")
    public List<ECPointActivity> pointActivity;

    public void sortByType() {
        Collections.sort(pointActivity, ECPointActivityComparator.INSTANCE);
    }
}
