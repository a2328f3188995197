/*
 * Maps a channel-id build failure to an ECError by its cause's message. Any other or missing cause
 * gives a default ECError.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.tripledots.exception.TDSCannotBuildChannelIdException

fun TDSCannotBuildChannelIdException.mapToEcError(): ECError {
    return when (cause?.message) {
        "registerId is null" -> ECError("10310015")
        else -> ECError()
    }
}
