/*
 * Wrapper for a FlagshipStore list, read from either the brands or the personalBrands JSON key.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlagshipStores {
    @SerializedName(value = "brands", alternate = "personalBrands")
    public List<FlagshipStore> flagshipStores;
}
