package com.quatador.mobile.platform.phoenix.core;

import java.io.IOException;

/**
 * An IOException of the sign-in calls with the HTTP status (or one of the 2xxx codes of the calls
 * that failed before an answer) and the response body, when there was one.
 */
class HttpConnectionException extends IOException {
    private final int respCode;
    private final String respBody;

    HttpConnectionException(int respCode, String message) {
        this(respCode, message, null);
    }

    HttpConnectionException(int respCode, String message, String respBody) {
        super(message);
        this.respCode = respCode;
        this.respBody = respBody;
    }

    int getRespCode() {
        return respCode;
    }

    String getRespBody() {
        return respBody;
    }
}
