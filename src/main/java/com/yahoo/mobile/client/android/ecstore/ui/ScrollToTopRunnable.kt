/*
 * Scrolls a list back to its first item when run, holding the fragment and the list only weakly so
 * a posted runnable cannot keep them alive. It does nothing if either one has been collected or
 * the fragment is no longer valid.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid

import java.lang.ref.WeakReference

class ScrollToTopRunnable(
    fragment: ECSuperFragment,
    recyclerView: RecyclerView
) : Runnable {

    private val fragmentRef = WeakReference(fragment)
    private val recyclerViewRef = WeakReference(recyclerView)

    override fun run() {
        // A collected fragment gives null, which also fails the check against true.
        if (fragmentRef.get()?.isValid != true) return
        recyclerViewRef.get()?.scrollToPosition(0)
    }
}
