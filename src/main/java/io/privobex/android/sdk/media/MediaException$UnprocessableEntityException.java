/*
 * Returned by Utils.toException for an HTTP 422 response.
 */
package io.privobex.android.sdk.media;

public class MediaException$UnprocessableEntityException extends Exception {}
