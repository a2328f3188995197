/*
 * Carries an HTTP response code alongside the IOException message, plus either a response body or
 * an error type, depending on which constructor is used. Fields a constructor does not set keep
 * their defaults: a null body and an error type of 0.
 */
package com.quatador.mobile.shadowfax;

import java.io.IOException;

/**
 * An IOException which contains response code and response content
 */
class HttpConnectionException extends IOException {
    /**
     * Error types and error codes are separate value sets, so both can hold the value 1.
     */
    static final int ERROR_TYPE_NETWORK_TIME_OUT = 1;

    static final int ERROR_CODE_DATA_TRANSPORT_ERROR = 1;
    static final int ERROR_CODE_NETWORK_UNAVAILABLE = 2;
    static final int ERROR_CODE_NETWORK_SSL_VERIFICATION_ERROR_DUE_TO_DATE_TIME = 3;
    static final int ERROR_CODE_NETWORK_TIME_OUT = 4;

    private final int mResponseCode;
    private String mResponseBody;
    private int mErrorType;

    HttpConnectionException(int responseCode, String message, String responseBody) {
        super(message);
        mResponseBody = responseBody;
        mResponseCode = responseCode;
    }

    HttpConnectionException(int responseCode, String message) {
        super(message);
        mResponseCode = responseCode;
    }

    HttpConnectionException(int responseCode, String message, int errorType) {
        super(message);
        mErrorType = errorType;
        mResponseCode = responseCode;
    }

    final int getErrorType() {
        return mErrorType;
    }

    public final String getResponseBody()
    {
        return mResponseBody;
    }

    final int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Always prints the code, body and type, writing null for a missing body; for example, code
     * 500 with message fail gives: fail, response code: 500, response body: null, error type: 0.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String message = getMessage();
        if (message != null) {
            sb.append(message)
                    .append(", ");
        }
        sb.append("response code: " + mResponseCode + ", ")
                .append("response body: ").append(mResponseBody == null ? "null" : mResponseBody)
                .append(", error type: " + mErrorType);

        return sb.toString();
    }
}
