/*
 * Room row for the tempCoupon table, keyed by a non-null couponId. All other columns, including
 * the activity and validity times and the prices, are nullable strings.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tempCoupon")
public class TempCoupon {

    @PrimaryKey
    @NonNull
    public String couponId;
    public String storeId;
    public String activityId;
    public String activityStartTime;
    public String activityEndTime;
    public String subType;
    public String title;
    public String description;
    public String shoppingPrice;
    public String money;
    public String link;
    public String imageUrl;
    public String status;
    public String validityStartTime;
    public String validityEndTime;
}
