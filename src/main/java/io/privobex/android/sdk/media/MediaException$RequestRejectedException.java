package io.privobex.android.sdk.media;

/**
 * An exception which would be thrown when request is rejected.
 */
public class MediaException$RequestRejectedException extends Exception {

    /**
     * Used when start is called while the listener is not idle.
     */
    MediaException$RequestRejectedException(String msg) {
        super(msg);
    }
}
