/*
 * Exception for a failed IM registration, holding a string error code; the description becomes the
 * exception message.
 */
package com.yahoo.mobile.client.android.ecauction.exception;

import androidx.annotation.Nullable;

import java.util.Locale;

public class ImRegistrationException extends Exception {

    private final String mErrorCode;

    public ImRegistrationException(String errorCode, @Nullable String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * A null description prints as "null"; no constructor takes a cause, so one appears only if
     * set later, such as through initCause.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "IM registration error code %s, description: %s, "
                        + "throwable: %s", mErrorCode,
                getMessage(), (getCause() == null ? "null" : getCause()));
    }
}
