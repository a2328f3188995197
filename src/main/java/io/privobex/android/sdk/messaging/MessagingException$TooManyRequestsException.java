package io.privobex.android.sdk.messaging;

/**
 * Thrown when there are too many request been craeted by the same client.
 */
public class MessagingException$TooManyRequestsException extends Exception {

}
