/*
 * Fans out each IScrollable.OnScrollListener callback to the listeners held in a LinkedHashSet.
 * They are called in the order they were added, and adding one twice keeps its first position.
 * Setting an instance as a scroll view's single listener lets several observers share that view.
 */
package com.yahoo.mobile.client.android.ecauction.ui

/**
 * Hands each scroll event on to every listener added (each once).
 */
class OnScrollEventDispatchListener : IScrollable.OnScrollListener {

    private val listeners = LinkedHashSet<IScrollable.OnScrollListener>()

    fun addListener(listener: IScrollable.OnScrollListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IScrollable.OnScrollListener) {
        listeners.remove(listener)
    }

    override fun onScrollBegin(view: IScrollable, x: Int, y: Int) = listeners.forEach { it.onScrollBegin(view, x, y) }

    override fun onScroll(view: IScrollable, x: Int, y: Int) = listeners.forEach { it.onScroll(view, x, y) }

    override fun onScrollEnd(view: IScrollable, x: Int, y: Int, velocity: Float) =
        listeners.forEach { it.onScrollEnd(view, x, y, velocity) }

    override fun onOverScrolled(isPull: Boolean) = listeners.forEach { it.onOverScrolled(isPull) }

    override fun onScrollEnableChanged(view: IScrollable, isScrollEnabled: Boolean) =
        listeners.forEach { it.onScrollEnableChanged(view, isScrollEnabled) }
}
