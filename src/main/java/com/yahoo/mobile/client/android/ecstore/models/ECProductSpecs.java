package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

/**
 * Spec options of one product; each Spec carries its own ids, stock and dimensions.
 */
public class ECProductSpecs {
    public static class Spec {
        // product’s inventory
        public int currentStock;
        // indicate what the spec name
        public String specDescription;
        // a key for this specDescription
        public int specId;
        // a key for this Spec
        public String customizedProductId;
        // product’s dimensions
        public ECProductDetails.Dimensions dimensions;
        public int saftyStock;
    }

    // this is list of Specs
    public List<Spec> spec;
}
