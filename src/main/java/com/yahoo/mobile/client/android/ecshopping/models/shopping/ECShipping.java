/*
 * Enumerates three shipping methods, each pairing a string id with a display title, and maps
 * incoming ids back to them. Gson binds the JSON values "10", "20" and "30" to the constants
 * through @SerializedName. The two static lookups also accept the single-digit forms "1", "2" and
 * "3" for the same methods.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

public enum ECShipping {

    /**
     * The annotation values reuse the id constants, so the JSON name and getId() can't drift
     * apart.
     */
    @SerializedName(value = ECShipping.TYPE_DELIVER_HOME_ID)
    TYPE_DELIVER_HOME(ECShipping.TYPE_DELIVER_HOME_ID, ECShipping.TYPE_DELIVER_HOME_TITLE),
    @SerializedName(value = ECShipping.TYPE_DELIVER_STORE_ID)
    TYPE_DELIVER_STORE(ECShipping.TYPE_DELIVER_STORE_ID, ECShipping.TYPE_DELIVER_STORE_TITLE),
    @SerializedName(value = ECShipping.TYPE_DELIVER_FAST_ID)
    TYPE_DELIVER_FAST(ECShipping.TYPE_DELIVER_FAST_ID, ECShipping.TYPE_DELIVER_FAST_TITLE);

    public static final String TYPE_DELIVER_HOME_ID = "10";
    public static final String TYPE_DELIVER_HOME_TITLE = "宅配";

    public static final String TYPE_DELIVER_STORE_ID = "20";
    public static final String TYPE_DELIVER_STORE_TITLE = "超商取貨";

    public static final String TYPE_DELIVER_FAST_ID = "30";         // Delivery - fast
    public static final String TYPE_DELIVER_FAST_TITLE = "快速到貨宅配";// Delivery - fast

    private final String id;
    private final String title;

    ECShipping(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Matches ids the same way as getShippingById but returns the title constant, so "2" and "20"
     * both give TYPE_DELIVER_STORE_TITLE. Null or unmatched ids give null.
     */
    public static String getShippingTitleById(String shippingId) {
        if (shippingId == null) {
            return null;
        } else if (shippingId.equals(TYPE_DELIVER_HOME.getId()) ||
                shippingId.equals("1")) {
            return TYPE_DELIVER_HOME_TITLE;
        } else if (shippingId.equals(TYPE_DELIVER_STORE.getId()) ||
                shippingId.equals("2")) {
            return TYPE_DELIVER_STORE_TITLE;
        } else if (shippingId.equals(TYPE_DELIVER_FAST.getId()) ||
                shippingId.equals("3")) {
            return TYPE_DELIVER_FAST_TITLE;
        }
        return null;
    }

    /**
     * Compares strings with equals, so values such as " 10" or "010" match nothing and give null.
     * Null input also gives null.
     */
    public static ECShipping getShippingById(String shippingId) {
        if (shippingId == null) {
            return null;
        } else if (shippingId.equals(TYPE_DELIVER_HOME.getId()) ||
                shippingId.equals("1")) {
            return TYPE_DELIVER_HOME;
        } else if (shippingId.equals(TYPE_DELIVER_STORE.getId()) ||
                shippingId.equals("2")) {
            return TYPE_DELIVER_STORE;
        } else if (shippingId.equals(TYPE_DELIVER_FAST.getId()) ||
                shippingId.equals("3")) {
            return TYPE_DELIVER_FAST;
        }
        return null;
    }
}
