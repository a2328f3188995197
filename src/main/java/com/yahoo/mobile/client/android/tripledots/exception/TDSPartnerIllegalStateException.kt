package com.yahoo.mobile.client.android.tripledots.exception

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams

/**
 * A chat server failure that leaves the connection unusable (authorization, network, process), so
 * that the screens reload instead of showing the error.
 */
class TDSPartnerIllegalStateException(
    tag: String,
    errorCode: String,
    description: String,
    telemetryParams: PWTelemetryParams? = null
) : TDSRequestException(
    type = Type.PartnerErrorResponse(tag, errorCode, description),
    telemetryParams = telemetryParams
)
