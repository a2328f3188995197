package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds an adapter's click and long click listeners, each for the holders of one class or for the
 * holders that a [ViewHolderMatcher] takes. Holders report their clickable views' events here.
 */
class AdapterEventHub {
    private val clickListeners = LinkedHashMap<ViewHolderMatcher, OnViewHolderClickListener>()
    private val longClickListeners = LinkedHashMap<ViewHolderMatcher, OnViewHolderLongClickListener>()
    private val classMatchers = HashMap<Class<out RecyclerView.ViewHolder>, ViewHolderMatcher>()

    /**
     * One matcher per class, so that setting a listener again for a class replaces the earlier one.
     */
    private fun matcherOf(viewHolderClass: Class<out RecyclerView.ViewHolder>) =
        classMatchers.getOrPut(viewHolderClass) { ViewHolderMatcher { it.javaClass == viewHolderClass } }

    /**
     * For the holders of exactly [viewHolderClass]; use [childOf] to take its subclasses too.
     */
    fun setOnClickListener(viewHolderClass: Class<out RecyclerView.ViewHolder>, listener: OnViewHolderClickListener) {
        setOnClickListener(matcherOf(viewHolderClass), listener)
    }

    fun setOnClickListener(matcher: ViewHolderMatcher, listener: OnViewHolderClickListener) {
        clickListeners[matcher] = listener
    }

    inline fun <reified T : RecyclerView.ViewHolder> setOnClickListener(listener: OnViewHolderClickListener) {
        setOnClickListener(T::class.java, listener)
    }

    fun setOnLongClickListener(viewHolderClass: Class<out RecyclerView.ViewHolder>, listener: OnViewHolderLongClickListener) {
        setOnLongClickListener(matcherOf(viewHolderClass), listener)
    }

    fun setOnLongClickListener(matcher: ViewHolderMatcher, listener: OnViewHolderLongClickListener) {
        longClickListeners[matcher] = listener
    }

    inline fun <reified T : RecyclerView.ViewHolder> setOnLongClickListener(listener: OnViewHolderLongClickListener) {
        setOnLongClickListener(T::class.java, listener)
    }

    /**
     * @return false when no listener here is for the event's holder.
     */
    internal fun dispatchClick(event: ViewHolderEvent): Boolean {
        val listener = clickListeners.entries.firstOrNull { it.key.matches(event.holder) }?.value ?: return false
        listener.onClicked(event)
        return true
    }

    /**
     * @return null when no listener here is for the event's holder, else whether it consumed the
     * long click.
     */
    internal fun dispatchLongClick(event: ViewHolderEvent): Boolean? =
        longClickListeners.entries.firstOrNull { it.key.matches(event.holder) }?.value?.onLongClicked(event)
}
