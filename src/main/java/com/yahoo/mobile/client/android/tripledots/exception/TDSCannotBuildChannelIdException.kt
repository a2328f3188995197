/*
 * IllegalStateException subtype whose message and cause both default to null.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class TDSCannotBuildChannelIdException(
    message: String? = null,
    cause: Throwable? = null
) : IllegalStateException(message, cause)
