package com.dratemex.mobile.client.android.comscore

/**
 * Hands the faults of the comScore reporting on as warnings of the video analytics.
 */
abstract class SnoopyEmitter {
    abstract fun logSnoopyWarning(comscoreThrowable: Throwable)
}
