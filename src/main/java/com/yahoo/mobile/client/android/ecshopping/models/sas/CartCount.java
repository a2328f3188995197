/*
 * Models the cart count response for two cart types, shopping and shpStore. getTotalCount adds
 * their totals, treating a missing data block or a missing type as 0; e.g. shopping total 3 with
 * no shpStore gives 3.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class CartCount extends GsonDataModel {
    public CartData data;

    public int getTotalCount() {
        return getShoppingTotalCount() + getStoreTotalCount();
    }

    private int getShoppingTotalCount() {
        return data != null && data.shopping != null ? data.shopping.total : 0;
    }

    private int getStoreTotalCount() {
        return data != null && data.shpStore != null ? data.shpStore.total : 0;
    }

    /**
     * Shared empty instance: data is null, so getTotalCount returns 0.
     */
    public static final CartCount NOT_FOUND = new CartCount();

    public static class CartData {
        public CartType shopping;   // Shopping
        public CartType shpStore;   // S1
    }

    public static class CartType {
        public int total;
        public List<Cart> carts = null;
        public boolean isLogin;
    }

    public static class Cart {
        public String id;
        public String icon;
        public String name;
        public int count;
    }
}
