package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

/**
 * The answer of adding to the shopping cart: its status, and the errors when it failed. An empty
 * result, as given for a failed call, is neither OK nor has an error.
 */
public class AddToCartResult extends GsonDataModel {

    private static final String STATUS_OK = "ok";

    public String status;
    public Error error;

    /**
     * Case-insensitive, so "OK" also passes; a null status gives false.
     */
    public boolean isOk() {
        return STATUS_OK.equalsIgnoreCase(status);
    }

    /**
     * True when the answer holds at least one error body.
     */
    public boolean hasError() {
        return error != null && error.bodies != null && !error.bodies.isEmpty();
    }

    public static class Error {
        public List<Body> bodies;

        public static class Body {
            public int code;
            public String message;
        }
    }
}
