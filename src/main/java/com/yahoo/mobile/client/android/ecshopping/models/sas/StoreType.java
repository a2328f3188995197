/*
 * Gson-mapped store kinds whose constant names match their JSON strings; @Keep preserves them
 * under shrinking.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum StoreType {
    @SerializedName("YAHOO") YAHOO,
    @SerializedName("STORE") STORE
}
