/*
 * Holds a product list with request ids, a total count and back-fill statuses keyed by name.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECProducts extends ECDataModel {

    public static class ECBackFill {
        public String status;
    }

    public static class ECBackFillCollection {
        public final Map<String, ECBackFill> statusMap = new HashMap<String, ECBackFill>();

        /**
         * True whenever the "categoryall" key exists, whatever its status value.
         */
        public boolean isBackFillByAllCategory() {
            return statusMap.containsKey("categoryall");
        }
    }
    

    public String requestId;
    public String requestAdId;
    public String ccode;
    public int total;
    @SerializedName(alternate = {
            "products"
    }, value = "product")
    public List<ECProduct> product;
    public ECBackFillCollection backFill;

    /**
     * Any unparsable input, including null, sets total to 0: "12" gives 12, and "12a" gives 0.
     */
    public void setTotal(String total) {
        try {
            this.total = Integer.parseInt(total);
        } catch (Exception e) {
            this.total = 0;
        }
    }
}
