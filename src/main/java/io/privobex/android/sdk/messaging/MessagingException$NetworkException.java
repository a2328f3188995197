package io.privobex.android.sdk.messaging;

import java.io.IOException;

/**
 * Thrown when the client cannot connect to the network.
 */
public class MessagingException$NetworkException extends IOException {

    /**
     * Extends IOException, so code that catches IOException also catches this.
     */
    public MessagingException$NetworkException(Throwable cause) {
        super(cause);
    }

}
