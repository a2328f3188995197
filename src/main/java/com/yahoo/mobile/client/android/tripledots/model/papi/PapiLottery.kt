/*
 * Describes one lottery: its app, service, channel and creator, its deadline and status, its
 * rules, participant ids and winners, and its drawing and notification flags, all optional.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

class PapiLottery(
    val appId                       : String? = null,
    val autoDraw                    : Boolean? = null,
    val autoSendNotification        : Boolean? = null,
    val createdTs                   : String? = null,
    val createdUts                  : Long? = null,
    val creatorId                   : String? = null,
    val channelId                   : String? = null,
    val cancelReason                : String? = null,
    val linkedId                    : String? = null,
    val deadlineTs                  : String? = null,
    val deadlineUts                 : Long? = null,
    val description                 : String? = null,
    val id                          : String? = null,
    @SerializedName("rule") val rules                         : List<PapiLotteryRule>? = null,
    val serviceId                   : String? = null,
    val status                      : String? = null,
    val title                       : String? = null,
    val userIds                     : List<String>? = null,
    val winners                     : List<PapiLotteryWinner>? = null,
)
