/*
 * Wraps the cause when event data or the socket address cannot be used.
 */
package io.privobex.android.sdk.media;

public class MediaException$DataDeserializationException extends Exception {

    MediaException$DataDeserializationException(Throwable throwable) {
        super(throwable);
    }
}
