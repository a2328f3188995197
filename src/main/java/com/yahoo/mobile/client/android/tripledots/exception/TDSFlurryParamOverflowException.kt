package com.yahoo.mobile.client.android.tripledots.exception

/**
 * Thrown when an event has more parameters than the analytics service takes.
 */
class TDSFlurryParamOverflowException(message: String) : IllegalArgumentException(message)
