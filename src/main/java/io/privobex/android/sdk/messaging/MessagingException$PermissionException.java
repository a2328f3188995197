package io.privobex.android.sdk.messaging;

/**
 * Thrown when trying to do any operation which is not allowed for this chatroom.
 */
public class MessagingException$PermissionException extends UnsupportedOperationException {

    /**
     * Unchecked, since it extends UnsupportedOperationException; callers are not forced to catch
     * it.
     */
    public MessagingException$PermissionException() {
    }

    public MessagingException$PermissionException(String detailMessage) {
        super(detailMessage);
    }
}
