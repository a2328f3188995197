package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when a message that needs an id has none.
 */
class NullOrEmptyMessageIdException : IllegalStateException()
