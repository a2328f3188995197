/*
 * Request exception whose type is an error response wrapping the given TDSErrors, with optional
 * telemetry params; the companion factory builds it from a single message.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors

class TDSCookieInvalidRequestException(
        errors: TDSErrors,
        telemetryParams: PWTelemetryParams? = null
) : TDSRequestException(
        type = Type.ErrorResponse(errors),
        telemetryParams = telemetryParams
) {
    companion object {
        /**
         * Wraps the message in a one-item error list and passes no telemetry params.
         */
        fun create(message: String): TDSCookieInvalidRequestException {
            return TDSCookieInvalidRequestException(
                    errors = TDSErrors(
                            listOf(TDSError(message = message))
                    )
            )
        }
    }
}
