package io.privobex.android.sdk.messaging;

/**
 * Thrown when the target object is not found on server.
 */
public class MessagingException$NotFoundException extends Exception {

    /**
     * Base type for ChatroomNameNotFoundException and UserNotFoundException.
     */
    public MessagingException$NotFoundException() {
    }

    public MessagingException$NotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
