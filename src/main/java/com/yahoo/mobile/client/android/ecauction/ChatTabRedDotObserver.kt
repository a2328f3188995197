/*
 * Shows a red dot with a count on the chat tab for each event whose content is not yet handled.
 * The update waits until the current thread's message queue goes idle.
 */
package com.yahoo.mobile.client.android.ecauction

import android.os.Looper

import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.ecauction.controller.showChatTabWithRedDot
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event

private class ChatTabRedDotObserver(private val activity: ECAuctionActivity) :
    Observer<Event<Int>> {
    override fun onChanged(t: Event<Int>?) {
        // An event with already handled content yields null here, so nothing is scheduled.
        t?.contentIfNotHandled?.let { redDotCount ->
            Looper.myQueue().addIdleHandler {
                activity.tabBarController.showChatTabWithRedDot(redDotCount)
                // Returning false removes the idle handler after it runs once.
                false
            }
        }
    }
}
