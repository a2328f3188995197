/*
 * Wraps a count and a list of brand stores. fromCategoryEgsList converts flagship store entries
 * one at a time through ECBrandStore.fromEgsBrandStore. NOT_FOUND is a shared instance returned
 * for null or empty input.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ECBrandStores extends GsonDataModel {
    /**
     * Shared by all callers, with total 0 and a null brandStores list; callers can test for it by
     * identity.
     */
    public static final ECBrandStores NOT_FOUND = new ECBrandStores();

    @SerializedName("count")
    public int total;

    @SerializedName("brands")
    public List<ECBrandStore> brandStores;

    public ECBrandStores() {
    }

    /**
     * Returns NOT_FOUND for null or empty input and a new instance otherwise; no path returns
     * null.
     */
    @Nullable
    public static ECBrandStores fromCategoryEgsList(@Nullable List<EgsFlagshipStore> categoryStoreList) {
        if (ArrayUtils.isEmpty(categoryStoreList)) {
            return NOT_FOUND;
        }

        ECBrandStores brandStores = new ECBrandStores();
        // total counts every input entry, including null entries that are skipped below, so it can
        // exceed brandStores.size().
        brandStores.total = categoryStoreList.size();
        brandStores.brandStores = new ArrayList<>();

        for (EgsFlagshipStore egsFlagshipStore : categoryStoreList) {
            ECBrandStore brandStore = ECBrandStore.fromEgsBrandStore(egsFlagshipStore);
            if (brandStore != null) {
                brandStores.brandStores.add(brandStore);
            }
        }

        return brandStores;
    }
}
