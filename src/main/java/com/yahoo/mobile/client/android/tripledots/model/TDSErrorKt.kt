@file:JvmName("TDSErrorKt")

package com.yahoo.mobile.client.android.tripledots.model

import android.util.Log
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException.Type

/**
 * Convert to TDSError.
 */
fun Throwable.convertToTDSError(): TDSError? {
    // Unlike getFirstError, this returns null for partner error responses.
    return ((this as? TDSRequestException)?.type as? Type.ErrorResponse)?.errors?.firstError
}

/**
 * Return TDSErrors instance from Throwable.
 */
fun Throwable.getErrors(): TDSErrors? {
    // A partner error becomes a single TDSError without a dataKey, and any other throwable gives
    // null.
    return when (val type = (this as? TDSRequestException)?.type) {
        is Type.ErrorResponse -> type.errors
        is Type.PartnerErrorResponse -> TDSErrors(listOf(TDSError(type.errorCode, null, type.description)))
        else -> null
    }
}

/**
 * Return TDSError instance from Throwable.
 */
fun Throwable.getFirstError(): TDSError? {
    return getErrors()?.firstError
}

/**
 * Return TDSErrorCode instance from Throwable.
 */
fun Throwable.getFirstErrorCode(): TDSErrorCode? {
    return getErrors()?.firstError?.errorCode
}

/**
 * Return error message from Throwable.
 */
fun Throwable.getFirstErrorMessage(): String? {
    // Null only when there are no TDSErrors; an empty error list gives an empty string.
    return getErrors()?.firstErrorMessage
}

/**
 * Return stack trace message of Throwable.
 */
val Throwable.stackTraceString: String get() = Log.getStackTraceString(this) ?: this.toString()

/** The stack trace of [this], as [stackTraceString]. */
@JvmName("stackTraceStringOf")
fun Throwable.getStackTraceString(): String = stackTraceString

/** The stack trace of [throwable], as [stackTraceString]. */
@JvmName("stackTraceStringFor")
fun getStackTraceString(throwable: Throwable): String = throwable.stackTraceString
