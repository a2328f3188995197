/*
 * Adds a check for whether a list of actions allows replying.
 */
@file:JvmName("MessageActionConfigKt")

package com.yahoo.mobile.client.android.tripledots.config

fun List<MessageActionConfig.Action>.canReply(): Boolean = contains(MessageActionConfig.Action.REPLY)
