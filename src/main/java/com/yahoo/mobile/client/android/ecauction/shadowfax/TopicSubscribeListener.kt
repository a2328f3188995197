package com.yahoo.mobile.client.android.ecauction.shadowfax

/**
 * The result of a topic (un)subscription request: the exception is null on success.
 */
interface TopicSubscribeListener {
    fun onComplete(isSubscribe: Boolean, isSuccess: Boolean, exception: ShadowfaxException?)
}
