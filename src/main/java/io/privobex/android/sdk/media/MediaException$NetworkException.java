package io.privobex.android.sdk.media;

import java.io.IOException;

/**
 * An exception which would be thrown when network issue happens.
 */
public class MediaException$NetworkException extends IOException {

    /**
     * An IOException, so generic I/O error handling also catches it.
     */
    MediaException$NetworkException(Throwable t) {
        super(t);
    }
}
