/*
 * Returned by Utils.toException for an HTTP 403 response.
 */
package io.privobex.android.sdk.media;

public class MediaException$PermissionDeniedException extends Exception {}
