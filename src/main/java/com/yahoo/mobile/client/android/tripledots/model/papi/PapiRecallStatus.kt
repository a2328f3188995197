/*
 * Gson's SerializedName maps the JSON keys recall_time and recall_by onto recallTime and recallBy.
 * All three fields are nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

class PapiRecallStatus(
        val silentMode: Boolean? = null,
        @SerializedName("recall_time")
        val recallTime: Long? = null,
        @SerializedName("recall_by")
        val recallBy: String? = null
)
