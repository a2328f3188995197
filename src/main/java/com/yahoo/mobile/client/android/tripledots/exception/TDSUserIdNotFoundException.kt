package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when no user is registered where one is needed.
 */
class TDSUserIdNotFoundException : IllegalStateException()
