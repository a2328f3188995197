package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when a message is sent to a channel that blocks the user.
 */
class BlockedChannelException : IllegalStateException()
