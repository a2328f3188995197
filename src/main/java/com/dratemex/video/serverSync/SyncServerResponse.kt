/*
 * Gson model in which the JSON key "to" fills offset and the other fields match by name.
 */
package com.dratemex.video.serverSync

import com.google.gson.annotations.SerializedName

data class SyncServerResponse(
    val info: String,
    @SerializedName("to")
    val offset: Long,
    val min: Long,
    val max: Long
)
