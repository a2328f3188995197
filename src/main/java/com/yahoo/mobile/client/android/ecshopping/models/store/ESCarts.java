/*
 * Holds the cart list parsed from a response and answers quantity questions about it. parse digs
 * out the "carts" object and, when that object exists, always hands back a non-null cart list. The
 * totals for each cart number are summed once and cached in two SparseIntArrays, so later calls
 * return the cached value.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Data object represent the shopping carts
 */
public class ESCarts extends GsonDataModel {

    @SuppressWarnings("unused")
    public static final String TAG = ESCarts.class.getName();

    public List<ESCart> cart;

    /**
     * Both caches are keyed by cartNumber. The lookup default of -1 marks a number not yet
     * computed, so a sum below zero would be recomputed on every call.
     */
    private final SparseIntArray mItemQuantityMap = new SparseIntArray();
    private final SparseIntArray mProductCountMap = new SparseIntArray();

    public static ESCarts parse(final String jsonString) {
        final JsonObject obj = getResultsInResult(jsonString);

        if (obj == null) {
            return null;
        }

        if (obj.get("carts") != null && obj.get("carts").isJsonObject()) {
            final JsonObject cartsWrapper = obj.get("carts").getAsJsonObject();
            // A failed parse or a missing list is replaced by empty objects, so callers can
            // iterate cart without null checks.
            ESCarts carts = parse(cartsWrapper.toString(), ESCarts.class);
            if (carts == null) {
                carts = new ESCarts();
            }
            if (carts.cart == null) {
                carts.cart = new ArrayList<>();
            }

            return carts;
        }

        return null;
    }

    public int getStoreTotalItemQuantity(final String storeId) {
        if (cart != null && !TextUtils.isEmpty(storeId)) {
            for (final ESCart c : cart) {
                // The first cart with a matching storeId wins. No match, a null list or an empty
                // id gives 0.
                if (storeId.equals(c.storeId)) {
                    return c.totalItemQuantity;
                }
            }
        }

        return 0;
    }

    public int getTotalItemQuantity(int cartNumber) {

        // Example: carts with cartNumber 1 holding 2 and 3 items sum to 5. That 5 is stored and
        // returned on later calls, even if cart is replaced.
        int quantity = mItemQuantityMap.get(cartNumber, -1);

        if (quantity < 0) {
            quantity = 0;

            if (cart != null && !cart.isEmpty()) {
                for (final ESCart c : cart) {
                    if (c.cartNumber == cartNumber) {
                        quantity += c.totalItemQuantity;
                    }
                }
            }

            mItemQuantityMap.put(cartNumber, quantity);
        }

        return quantity;
    }

    public int getTotalProductCount(int cartNumber) {

        int count = mProductCountMap.get(cartNumber, -1);

        if (count < 0) {
            count = 0;

            if (cart != null && !cart.isEmpty()) {
                for (final ESCart c : cart) {
                    if (c.cartNumber == cartNumber) {
                        count += c.itemCount;
                    }
                }
            }

            mProductCountMap.put(cartNumber, count);
        }

        return count;
    }
}
