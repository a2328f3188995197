package com.yahoo.mobile.client.android.ecstore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Container for stores. Corresponds to the "Stores" node from the API
 */
public class ECStores extends ECDataModel {
    public int total;
    public int count;
    public int start;
    /**
     * Accepts either "store" or "stores" as the JSON key.
     */
    @SerializedName(value = "store", alternate = {"stores"})
    public List<ECStore> store;
}
