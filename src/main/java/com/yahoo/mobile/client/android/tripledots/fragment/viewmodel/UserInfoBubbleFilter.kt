/*
 * Matches bubbles whose message's displaySender equals the request's senderId; bubbles without a
 * message never match.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class UserInfoBubbleFilter(private val request: RequestUserInfoLambda) : (MessageBubble) -> Boolean {
    override fun invoke(it: MessageBubble): Boolean = it.message?.displaySender == request.senderId
}
