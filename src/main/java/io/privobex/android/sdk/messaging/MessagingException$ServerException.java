/*
 * Checked exception for a server-side failure that may carry an HTTP status code, which the int
 * constructor also puts into the message, e.g. 503 gives "HTTP status code: 503".
 */
package io.privobex.android.sdk.messaging;

import java.util.Locale;

/**
 * Thrown when Messaging server is failed to handle the request.
 */
public class MessagingException$ServerException extends Exception {
    private int mStatusCode;

    public MessagingException$ServerException() {

    }

    public MessagingException$ServerException(int statusCode) {
        super(String.format(Locale.ENGLISH, "HTTP status code: %d", statusCode));
        mStatusCode = statusCode;
    }

    public MessagingException$ServerException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Stays 0 unless the int constructor was used.
     */
    public int getStatusCode() {
        return mStatusCode;
    }
}
