package io.privobex.android.sdk.messaging;

/**
 * Thrown when Messaging server has an unexpected internal error.
 */
public class MessagingException$InternalException extends Exception {

    /**
     * No-argument, message and cause forms, matching the other messaging exceptions.
     */
    public MessagingException$InternalException() {
    }

    public MessagingException$InternalException(String detailMessage) {
        super(detailMessage);
    }

    public MessagingException$InternalException(Throwable throwable) {
        super(throwable);
    }
}
