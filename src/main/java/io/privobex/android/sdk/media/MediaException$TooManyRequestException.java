/*
 * Returned by Utils.toException for an HTTP 429 response.
 */
package io.privobex.android.sdk.media;

public class MediaException$TooManyRequestException extends Exception {}
