package io.privobex.android.sdk.messaging;

/**
 * Thrown when the target user is not found on the chatroom.
 */
public class MessagingException$UserNotFoundException extends MessagingException$NotFoundException {

    public MessagingException$UserNotFoundException() {
    }

    /**
     * A subtype of NotFoundException, so catching that type covers this one too.
     */
    public MessagingException$UserNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
