/*
 * Groups a list of messages under a channel, a message id and a send time.
 */
package com.yahoo.mobile.client.android.tripledots.model

data class ScheduledMessage(
    val channelId: String,
    val messageId: String,
    val timeToSend: Long,
    val messages: List<TDSMessage>
)
