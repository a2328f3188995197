/*
 * Holds an event's parameters as a map whose put stops adding entries at maxParameters, dropping
 * extras or, when throwIfParamsOverflow is set, throwing instead.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.exception.TDSFlurryParamOverflowException

/**
 * @property paramMap parameters for the event.
 * @property throwIfParamsOverflow This value is false for production, but is true in debug builds.
 */

class TrackEventArgs(val paramMap: MutableMap<String, String> = mutableMapOf(),
                     private val maxParameters: Int,
                     private val throwIfParamsOverflow: Boolean = false)
    : MutableMap<String, String> by paramMap {

    companion object {

        const val MAX_PARAMETERS_FOR_EVENT = 9
        const val MAX_PARAMETERS_FOR_SCREEN_VIEW = 7
    }
    override fun put(key: String, value: String): String? {
        val prev = paramMap[key]

        // Once the map holds maxParameters entries, put stores nothing: with the event cap of 9, a
        // tenth key is dropped, or throws.
        if (paramMap.size >= maxParameters) {
            if (throwIfParamsOverflow) {
                throw TDSFlurryParamOverflowException(
                    """
                    Flurry does not accept more than $maxParameters parameters, and Monocle SDK limit and reduce the parameters.
                    Please check params [$key] : $paramMap"
                """.trimIndent()
                )
            }
        } else {
            paramMap[key] = value
        }
        // Returns the value held before the call, even when the new one was dropped.
        return prev
    }
}
