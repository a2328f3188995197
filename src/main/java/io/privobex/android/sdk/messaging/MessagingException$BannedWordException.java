package io.privobex.android.sdk.messaging;

/**
 * Thrown when the given text contains some banned words for this chatroom.
 */
public class MessagingException$BannedWordException extends Exception {

}
