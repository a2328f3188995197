package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Where a ViewFinder keeps the view that it found, until the reference is cleared.
 */
interface ViewReference<T : View> {
    var view: T?

    fun clear() {
        view = null
    }
}

/**
 * Makes the reference that a ViewFinder keeps its view in.
 */
interface ViewReferenceFactory<T : View> {
    fun create(): ViewReference<T>
}

/**
 * A plain reference, kept until cleared by hand.
 */
class DefaultViewReferenceFactory<T : View> : ViewReferenceFactory<T> {
    override fun create(): ViewReference<T> = object : ViewReference<T> {
        override var view: T? = null
    }
}

/**
 * A reference cleared when the lifecycle that [owner] gives at the time the view is kept is
 * destroyed.
 */
private class LifecycleViewReference<T : View>(private val owner: () -> LifecycleOwner) : ViewReference<T> {
    private var kept: T? = null

    override var view: T?
        get() = kept
        set(value) {
            kept = value
            if (value == null) return
            owner().lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        if (kept === value) kept = null
                    }
                }
            })
        }
}

/**
 * Keeps a fragment's view until the fragment's view is destroyed.
 */
class FragmentLifecycleViewReferenceFactory<T : View>(private val fragment: androidx.fragment.app.Fragment) : ViewReferenceFactory<T> {
    override fun create(): ViewReference<T> = LifecycleViewReference { fragment.viewLifecycleOwner }
}

/**
 * Keeps an activity's view until the activity is destroyed.
 */
class ActivityLifecycleViewReferenceFactory<T : View>(private val activity: LifecycleOwner) : ViewReferenceFactory<T> {
    override fun create(): ViewReference<T> = LifecycleViewReference { activity }
}

/**
 * Adds each reference that [factory] makes to [trackedReferences], so that they can be cleared
 * together (see FragmentViewReferenceManager.clearAll).
 */
class TrackedViewReferenceFactory<T : View>(
    private val factory: ViewReferenceFactory<T>,
    private val trackedReferences: MutableList<ViewReference<*>>
) : ViewReferenceFactory<T> {
    override fun create(): ViewReference<T> = factory.create().also { trackedReferences.add(it) }
}

/**
 * Tracks a fragment's view references; the fragment clears them in onDestroyView.
 */
class FragmentViewReferenceManager(val fragment: androidx.fragment.app.Fragment) {
    val trackedReferences: MutableList<ViewReference<*>> = ArrayList()

    fun clearAll() {
        trackedReferences.forEach { it.clear() }
    }
}
