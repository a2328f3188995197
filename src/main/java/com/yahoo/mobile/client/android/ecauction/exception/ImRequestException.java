/*
 * Exception for a failed IM request, holding an integer error code alongside the message and an
 * optional cause.
 */
package com.yahoo.mobile.client.android.ecauction.exception;

import androidx.annotation.Nullable;

import java.util.Locale;

public class ImRequestException extends Exception {

    private final int mErrorCode;

    public ImRequestException(int errorCode, @Nullable String description) {
        this(errorCode, description, null);
    }

    public ImRequestException(int errorCode, @Nullable String description, @Nullable Throwable
            throwable) {
        super(description, throwable);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Code 404, description "gone" and no cause give "IM request error code 404, description:
     * gone, throwable: null"; %d follows the default locale's digits.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "IM request error code %d, description: %s, "
                        + "throwable: %s", mErrorCode,
                getMessage(), (getCause() == null ? "null" : getCause()));
    }
}
