/*
 * Returned by Utils.toException for an HTTP 404 response.
 */
package io.privobex.android.sdk.media;

public class MediaException$NotFoundException extends Exception { }
