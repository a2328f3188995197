/*
 * Reads a socket join reply, mapping the id key to roomId, and derives join success from status.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class SocketJoinResponse(
    @JsonProperty("appId")
    val appId: String = "",

    @JsonProperty("name")
    val name: String = "",

    @JsonProperty("id")
    val roomId: String = "",

    @JsonProperty("userId")
    val userId: String = "",

    @JsonProperty("status")
    val status: String = ""
): ECDataModel(), Parcelable {
    /**
     * Set once at construction: status "opened" gives true, and any other value, including the
     * empty default, gives false.
     */
    var isJoinSuccess: Boolean = status == "opened"
}
