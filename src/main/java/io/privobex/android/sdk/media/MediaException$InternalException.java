/*
 * Returned for failed responses below 500 with no dedicated type; the message carries the status
 * code.
 */
package io.privobex.android.sdk.media;

import java.util.Locale;

public class MediaException$InternalException extends Exception {

    MediaException$InternalException() {}

    public MediaException$InternalException(int code) {
        super(String.format(Locale.ENGLISH, "HTTP status code: %d", code));
    }
}
