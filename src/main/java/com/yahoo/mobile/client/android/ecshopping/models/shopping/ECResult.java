package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

/**
 * The answer of a shopping call that only succeeds or fails: a message, and an error when it
 * failed.
 */
public class ECResult extends GsonDataModel {

    /**
     * A failure with no code and no message, for calls that could not be made or answered.
     */
    public static final ECResult DEFAULT_ERROR = new ECResult();

    static {
        DEFAULT_ERROR.error = new Error();
    }

    public String message;
    public Error error;

    /**
     * A result is OK when it carries no error.
     */
    public boolean isOk() {
        return error == null;
    }

    public static class Error {
        public int code;
        public String message;
        public String data;
    }
}
