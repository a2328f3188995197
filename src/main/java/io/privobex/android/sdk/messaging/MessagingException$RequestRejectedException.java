/*
 * Checked exception ChatroomManager puts in failed tasks when aggregate text or raw data input is
 * rejected.
 */
package io.privobex.android.sdk.messaging;

public class MessagingException$RequestRejectedException extends Exception {
    public MessagingException$RequestRejectedException(String detailMessage) {
        super(detailMessage);
    }

    public MessagingException$RequestRejectedException(Throwable throwable) {
        super(throwable);
    }
}
