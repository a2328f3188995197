/*
 * Scrolls the search fragment's list to position 0 when any intent arrives; the fragment is held
 * weakly, so nothing happens once it is gone.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.lang.ref.WeakReference

class SrpScrollToTopBehavior(private val fragmentRef: WeakReference<MNCSearchFragment>): BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        scrollToTop()
    }


    fun scrollToTop() {
        fragmentRef.get()?.layoutManager?.scrollToPosition(0)
    }
}
