/*
 * Models the add-to-cart response as a list of integer carts values plus error entries of code and
 * message. AddToCartRequest wraps a list of ItemLineRequest entries.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.deputy.ItemLineRequest;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECAddToCartResult extends GsonDataModel {
    public static class Error {
        public int code;
        public String message;
    }

    public static class AddToCartRequest {
        public List<ItemLineRequest> itemLines;
    }

    public List<Integer> carts;
    public List<Error> error;

}
