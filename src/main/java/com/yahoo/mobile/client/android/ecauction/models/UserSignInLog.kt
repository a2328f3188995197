/*
 * Sign-in log response mapped by Jackson, whose success is judged solely from the nested status
 * message.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class UserSignInLog(
    @JsonProperty("auctionAppTag")
    val auctionAppTag: AuctionAppTag?,
    @JsonProperty("nevecMemberData")
    val nevecMemberData: NevecMemberData?,
    @JsonProperty("sherpaMobileLog")
    val sherpaMobileLog: SherpaMobileLog?
) {
    /**
     * True only when the message equals "ok" ignoring case, so "OK" passes; a null anywhere along
     * sherpaMobileLog, status or message gives false, and code is never checked.
     */
    fun isOK(): Boolean {
        val msg = sherpaMobileLog?.status?.message
        return msg != null && msg.equals("ok", true)
    }

    @Keep
    class AuctionAppTag

    @Keep
    class NevecMemberData

    @Keep
    data class SherpaMobileLog(
        @JsonProperty("status")
        val status: Status?
    ) {
        @Keep
        data class Status(
            @JsonProperty("code")
            val code: Int? = null,
            @JsonProperty("message")
            val message: String? = null
        )
    }
}
