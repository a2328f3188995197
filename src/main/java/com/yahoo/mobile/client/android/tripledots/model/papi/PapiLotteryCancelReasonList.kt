/*
 * Holds a mutable, nullable list of lottery cancel-reason strings.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiLotteryCancelReasonList(
        var cancelReasons: List<String>? = null
)
