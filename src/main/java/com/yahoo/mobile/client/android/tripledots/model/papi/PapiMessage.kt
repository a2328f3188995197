/*
 * Holds one chat message. Recall, bad-word and event details sit in nested PapiRecallStatus,
 * PapiBadword and PapiEvent objects, and feelings maps String keys to Int values.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

/**
 * Every parameter defaults to null, so any subset can be set. For example, PapiMessage(channelId =
 * "c") leaves the other nineteen null.
 */
class PapiMessage(
    val channelId: String? = null,
    val type: String? = null,
    val device: String? = null,
    val version: String? = null,
    val sender: String? = null,
    val sendTime: Long? = null,
    val timeToSend: Long? = null,
    val messageId: String? = null,
    val transId: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val recallStatus: PapiRecallStatus? = null,
    val badword: PapiBadword? = null,
    val replyMsgId: String? = null,
    val feelings: Map<String, Int>? = null,
    val myFeeling: String? = null,
    val event: PapiEvent? = null,
    val linkedChannelId: String? = null,
    val linkedMsgId: String? = null,
    val property:String? = null
)
