package com.yahoo.onepush.notification.comet;

/** A comet request or message that failed. */
public class CometException extends Exception {
    public CometException(String message) {
        super(message);
    }

    public CometException(String message, Throwable cause) {
        super(message, cause);
    }
}
