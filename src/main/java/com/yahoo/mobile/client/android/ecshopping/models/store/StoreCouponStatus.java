package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.annotations.SerializedName;

/**
 * State of a store coupon activity, with the names the store API sends ("OnGoing" is the state
 * ECStoreClient asks for, "Finished" the one StoreECouponActivity.isFinished checks).
 */
public enum StoreCouponStatus {
    @SerializedName("OnGoing") ON_GOING,
    @SerializedName("Finished") FINISHED
}
