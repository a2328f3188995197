package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * What the listing knows of one holder: the row it shows, its event hub, its nested RecyclerViews
 * and its state callback. One per item view, kept in the view's tag so recycled holders reuse it.
 */
class ViewHolderConfiguration(val holder: RecyclerView.ViewHolder) {
    /** The item of the row last bound through setData. */
    var data: Any? = null

    /** The adapter position last bound through setData. */
    var position: Int = RecyclerView.NO_POSITION

    var stateCallback: ViewHolderStateCallback? = null

    /**
     * RecyclerViews inside this holder: events of their holders that their own adapter does not
     * take go on to this holder's adapter.
     */
    var nestedRecyclerViews: List<RecyclerView> = emptyList()
        set(value) {
            value.forEach { it.setTag(R.id.planeswalker_listing_container_holder, holder) }
            field = value
        }

    val eventHub = ViewHolderEventHub(holder)

    /** Set by AdapterConfiguration.applyTo: the adapter that this holder reports events to. */
    internal var adapterConfiguration: AdapterConfiguration? = null

    @JvmName("applyStateCallback")
    fun setStateCallback(callback: ViewHolderStateCallback?) {
        stateCallback = callback
    }

    @JvmName("applyNestedRecyclerViews")
    fun setNestedRecyclerViews(recyclerViews: List<RecyclerView>) {
        nestedRecyclerViews = recyclerViews
    }
}

/**
 * Creates one configuration per item view on first use and caches it in the view's tag.
 */
val RecyclerView.ViewHolder.configuration: ViewHolderConfiguration
    get() = itemView.getTag(R.id.planeswalker_listing_view_holder_configuration) as? ViewHolderConfiguration
        ?: ViewHolderConfiguration(this).also { itemView.setTag(R.id.planeswalker_listing_view_holder_configuration, it) }

@JvmName("configurationOf")
fun RecyclerView.ViewHolder.getConfiguration(): ViewHolderConfiguration = configuration

@JvmName("configurationOfHolder")
fun getConfiguration(holder: RecyclerView.ViewHolder): ViewHolderConfiguration = holder.configuration

fun <T : RecyclerView.ViewHolder> T.config(init: ViewHolderConfiguration.() -> Unit) {
    configuration.init()
}

fun <T : RecyclerView.ViewHolder> T.eventHub(init: ViewHolderEventHub.() -> Unit) {
    configuration.eventHub.init()
}

@JvmName("eventHubOf")
fun eventHub(holder: RecyclerView.ViewHolder, init: ViewHolderEventHub.() -> Unit) = holder.eventHub(init)

/**
 * Records the row that the holder now shows; call it from onBindViewHolder.
 */
fun RecyclerView.ViewHolder.setData(position: Int, data: Any?) {
    configuration.position = position
    configuration.data = data
}

@JvmName("setDataOf")
fun setData(holder: RecyclerView.ViewHolder, position: Int, data: Any?) = holder.setData(position, data)

/**
 * Inflates an item layout for a holder of this parent, not attached to it.
 */
fun ViewGroup.inflateItemView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

@JvmName("inflateItemViewOf")
fun inflateItemView(parent: ViewGroup, @LayoutRes layoutId: Int): View = parent.inflateItemView(layoutId)
