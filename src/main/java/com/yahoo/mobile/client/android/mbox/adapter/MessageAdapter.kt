/*
 * Shows inbox messages in a RecyclerView while also acting as the message list itself. List calls
 * go to an internal data set, and the adapter configuration comes from a default configurable
 * adapter. A full bind reads the item at the position, attaches it to the holder, then passes the
 * property-icon settings to message holders. A partial bind with a status payload only recolours
 * the row background.
 */
package com.yahoo.mobile.client.android.mbox.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mbox.adapter.payload.UpdateMessageStatusPayload
import com.yahoo.mobile.client.android.mbox.adapter.viewholder.MessageViewHolder
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import java.util.LinkedHashSet

/**
 * A Message inbox RecyclerView adapter
 */
internal class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter, MutableList<MboxMessage> {

    /**
     * Supplies the AdapterConfiguration exposed by configuration; onCreateViewHolder applies it to
     * each new holder.
     */
    private val configurableDelegate: ConfigurableAdapter = DefaultConfigurableAdapter()
    /**
     * Backing store for every MutableList member below; its size and get drive getItemCount and
     * binding, so the rows shown are exactly this list's contents.
     */
    private val dataSetDelegate: MutableList<MboxMessage> = DefaultDataSet()

    // The following two parameters defines whether to display message property icons in messages.
    // messageViewHolder#bindTo() function uses them to activate/deactivate message icons.
    var showPropertyIcon = false
    /**
     * App ids handed to bindTo together with showPropertyIcon; the LinkedHashSet keeps insertion
     * order and ignores duplicate ids.
     */
    val showPropertyIconAppIds: MutableSet<String> = LinkedHashSet<String>()

    /**
     * Item count follows the delegated list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position must be valid in the current list, since indexing past its end throws.
        val data = this[position]
        holder.setData(position, data)

        // Other holder types get only setData; the icon settings reach MessageViewHolder alone.
        if (holder is MessageViewHolder) {
            holder.bindTo(data, showPropertyIcon, showPropertyIconAppIds)
        }
    }

    /**
     * An empty payload list falls back to the full bind; otherwise only matching payloads are
     * applied.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val data = this[position]
            // Each UpdateMessageStatusPayload on a MessageViewHolder redraws just the background
            // from the current item, while other payloads are skipped. The rest of the row keeps
            // its earlier binding, and two status payloads in one list recolour twice.
            for (payload in payloads) {
                if (payload is UpdateMessageStatusPayload && holder is MessageViewHolder) {
                    holder.bindBackgroundColor(data)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder is a MessageViewHolder whatever the viewType, with the shared configuration
        // applied before it is returned.
        return MessageViewHolder(parent).also { configuration.applyTo(it) }
    }

    /* internal DataSet delegation implement */
    override val size: Int get() = dataSetDelegate.size
    /**
     * Each mutation forwards straight to the data set and calls no notify method of this adapter.
     */
    override fun add(index: Int, element: MboxMessage) = dataSetDelegate.add(index, element)
    override fun add(element: MboxMessage) = dataSetDelegate.add(element)
    override fun addAll(index: Int, elements: Collection<MboxMessage>) = dataSetDelegate.addAll(index, elements)
    override fun addAll(elements: Collection<MboxMessage>) = dataSetDelegate.addAll(elements)
    override fun clear() = dataSetDelegate.clear()
    override fun contains(element: MboxMessage): Boolean = dataSetDelegate.contains(element)
    override fun containsAll(elements: Collection<MboxMessage>): Boolean = dataSetDelegate.containsAll(elements)
    override fun get(index: Int): MboxMessage = dataSetDelegate[index]
    override fun indexOf(element: MboxMessage): Int = dataSetDelegate.indexOf(element)
    override fun isEmpty(): Boolean = dataSetDelegate.isEmpty()
    override fun iterator(): MutableIterator<MboxMessage> = dataSetDelegate.iterator()
    override fun lastIndexOf(element: MboxMessage): Int = dataSetDelegate.lastIndexOf(element)
    override fun listIterator(): MutableListIterator<MboxMessage> = dataSetDelegate.listIterator()
    override fun listIterator(index: Int): MutableListIterator<MboxMessage> = dataSetDelegate.listIterator(index)
    override fun remove(element: MboxMessage): Boolean = dataSetDelegate.remove(element)
    override fun removeAll(elements: Collection<MboxMessage>): Boolean = dataSetDelegate.removeAll(elements)
    override fun removeAt(index: Int): MboxMessage = dataSetDelegate.removeAt(index)
    override fun retainAll(elements: Collection<MboxMessage>): Boolean = dataSetDelegate.retainAll(elements)
    override fun set(index: Int, element: MboxMessage): MboxMessage = dataSetDelegate.set(index, element)
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<MboxMessage> = dataSetDelegate.subList(fromIndex, toIndex)
    /* end: internal DataSet delegation implement */

    /* internal ConfigurableAdapter delegation implement */

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    /* end: internal ConfigurableAdapter delegation implement */
}
