package io.privobex.android.sdk.messaging;

/**
 * Thrown when the associated chatroom name is not found.
 */
public class MessagingException$ChatroomNameNotFoundException extends MessagingException$NotFoundException {

    /**
     * A subtype of NotFoundException, so catching that type covers this one too.
     */
    public MessagingException$ChatroomNameNotFoundException() {
    }

    public MessagingException$ChatroomNameNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
