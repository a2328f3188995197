package com.quatador.mobile.network.core;

/** A failed network call: the HTTP status (0 when there was none), a message to show, and the response body. */
public class NetworkException extends Exception {
    private final int responseCode;
    private final String responseBody;

    public NetworkException(int responseCode, String message, String responseBody) {
        super(message);
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
