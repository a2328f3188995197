package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when a video is larger than the upload allows.
 */
class ExceedVideoUploadSizeException : IllegalArgumentException()
