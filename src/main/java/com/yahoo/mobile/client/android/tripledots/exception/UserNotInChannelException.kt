package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when the current user is no longer a member of the channel.
 */
class UserNotInChannelException(message: String) : IllegalStateException(message)
