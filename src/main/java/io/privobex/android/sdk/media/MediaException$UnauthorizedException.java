/*
 * Returned for HTTP 401; it is a GeneralSecurityException subtype, not a plain Exception.
 */
package io.privobex.android.sdk.media;

import java.security.GeneralSecurityException;

public class MediaException$UnauthorizedException extends GeneralSecurityException {}
