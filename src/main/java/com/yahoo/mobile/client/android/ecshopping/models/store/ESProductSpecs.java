/*
 * Holds the list of purchasable specs of a product, each with its stock counts and its dimension
 * values from ESProductDetails.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

@SuppressWarnings("unused")
public class ESProductSpecs {
    public List<Spec> spec;

    public static class Spec {

        public static final int DEFAULT_SPEC_ID = 1;

        public String customizedProductId;

        public int specId;
        public String specDescription;
        public int currentStock;
        public int saftyStock;
        public ESProductDetails.Dimensions dimensions;

        /**
         * True only with more than one dimension: two dimensions give true, one gives false.
         */
        public boolean hasSupSpecs() {
            return dimensions != null && ArrayUtils.getLengthSafe(dimensions.dimension) > 1;
        }
    }

}
