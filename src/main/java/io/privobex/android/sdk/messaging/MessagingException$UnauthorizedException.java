package io.privobex.android.sdk.messaging;

import java.security.GeneralSecurityException;

/**
 * Thrown when user is trying to do any operation but is unauthorized or permission denied.
 */
public class MessagingException$UnauthorizedException extends GeneralSecurityException {

}
