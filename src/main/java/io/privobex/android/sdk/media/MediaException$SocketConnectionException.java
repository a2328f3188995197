package io.privobex.android.sdk.media;

/**
 * An exception which would be thrown when live event listener have not established socket
 * connection after max attempts when trying to start the listener.
 */
public class MediaException$SocketConnectionException extends Exception {

    /**
     * Used when connect_error arrives without a Throwable argument to wrap.
     */
    MediaException$SocketConnectionException() {
    }

    MediaException$SocketConnectionException(Throwable t) {
        super(t);
    }
}
