package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when a message can't be validated, as when the channel type is not known yet.
 */
class InvalidMessageException : IllegalStateException()
