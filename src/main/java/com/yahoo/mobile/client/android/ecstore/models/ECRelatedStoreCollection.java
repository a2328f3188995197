/*
 * Lists related stores, each with a match score and a store. postProcess fills each store's
 * product list from its top products, so callers can test the store against score and
 * product-count thresholds.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable;
import com.yahoo.mobile.client.android.ecstore.util.ArrayUtils;

import java.util.List;

public class ECRelatedStoreCollection extends ECDataModel {

    public static class ECRelatedStore implements PostProcessable {

        public String storeId;
        public float score;
        public ECStore store;
        public ECProducts products;

        public boolean isInformationSufficient() {
            return store != null && !TextUtils.isEmpty(store.getStoreName());
        }

        public boolean isMatchScoreCriteria() {
            // A score of exactly 0.5 passes; 0.49 fails.
            return Float.compare(score, 0.5f) >= 0;
        }

        public boolean isProductSufficient() {
            return products != null && products.product != null && products.product.size() >= 3;
        }

        @Override
        public void postProcess() {
            // fill products from the store's top products
            products = new ECProducts();
            if (store != null) {
                products.product = store.topProducts;
                products.total = ArrayUtils.getLengthSafe(products.product);
            }
        }
    }

    public List<ECRelatedStore> stores;
}
