/*
 * Returned for status 500 or above, other than 503; the message names the code.
 */
package io.privobex.android.sdk.media;

import java.util.Locale;

public class MediaException$ServerException extends Exception {

    public MediaException$ServerException(int code) {
        super(String.format(Locale.ENGLISH, "HTTP status code: %d", code));
    }
}
