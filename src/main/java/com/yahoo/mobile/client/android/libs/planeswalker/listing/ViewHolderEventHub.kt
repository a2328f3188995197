package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder's side of the event hub: the views whose clicks and long clicks the holder reports to
 * the AdapterEventHub of the adapter that applied its configuration. A click then goes on to the
 * adapter of the holder that contains the nested RecyclerView, whether or not that adapter took it; a
 * long click goes on only when no listener took it.
 */
class ViewHolderEventHub internal constructor(private val holder: RecyclerView.ViewHolder) {

    /**
     * Setting it registers the given views; views registered before keep reporting.
     */
    var clickableViews: Array<out View> = emptyArray()
        set(value) {
            value.forEach { view -> view.setOnClickListener { dispatchClick(view) } }
            field = value
        }

    var longClickableViews: Array<out View> = emptyArray()
        set(value) {
            value.forEach { view -> view.setOnLongClickListener { dispatchLongClick(view) } }
            field = value
        }

    /**
     * Adds views to the clickable ones.
     */
    @JvmName("addClickableViews")
    fun setClickableViews(vararg views: View) {
        clickableViews = arrayOf(*clickableViews, *views)
    }

    @JvmName("addClickableViewArray")
    fun setClickableViews(views: Array<View>) = setClickableViews(*views)

    @JvmName("addLongClickableViews")
    fun setLongClickableViews(vararg views: View) {
        longClickableViews = arrayOf(*longClickableViews, *views)
    }

    @JvmName("addLongClickableViewArray")
    fun setLongClickableViews(views: Array<View>) = setLongClickableViews(*views)

    private fun dispatchClick(view: View) {
        var event = ViewHolderEvent(holder, view)
        var current = holder
        while (true) {
            current.configuration.adapterConfiguration?.eventHub?.dispatchClick(event)
            current = containerOf(current) ?: return
            event = event.copy(containerHolders = event.containerHolders + current)
        }
    }

    private fun dispatchLongClick(view: View): Boolean {
        var event = ViewHolderEvent(holder, view)
        var current = holder
        while (true) {
            current.configuration.adapterConfiguration?.eventHub?.dispatchLongClick(event)?.let { return it }
            current = containerOf(current) ?: return false
            event = event.copy(containerHolders = event.containerHolders + current)
        }
    }

    /**
     * The holder whose configuration names, among its nested RecyclerViews, the one that holds
     * [holder]'s item view.
     */
    private fun containerOf(holder: RecyclerView.ViewHolder): RecyclerView.ViewHolder? =
        (holder.itemView.parent as? RecyclerView)?.getTag(R.id.planeswalker_listing_container_holder) as? RecyclerView.ViewHolder
}
