package io.privobex.android.sdk.media;

/**
 * A RuntimeException which would be thrown when live id is null or empty string.
 */
public class MediaException$InvalidLiveIdException extends IllegalArgumentException {

    /**
     * Unchecked, but start() reports it through a failed task, never by throwing.
     */
    MediaException$InvalidLiveIdException(String msg) {
        super(msg);
    }
}
