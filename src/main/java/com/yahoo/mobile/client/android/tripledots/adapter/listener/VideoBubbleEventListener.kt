/*
 * Adds syncVideoState, which takes an Int position, to the common bubble callbacks.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface VideoBubbleEventListener : CommonBubbleEventListener {
    fun syncVideoState(position: Int)
}
