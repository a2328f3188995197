package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter's listing setup: its event hub, and the states that holders save for their rows.
 */
class AdapterConfiguration {
    val eventHub = AdapterEventHub()

    private val states = HashMap<Int, Bundle>()

    /**
     * Makes the holder report its events to this adapter; call it from onCreateViewHolder.
     */
    fun applyTo(holder: RecyclerView.ViewHolder) {
        holder.configuration.adapterConfiguration = this
    }

    /**
     * Keeps what the holder's state callback saves, under the row it shows.
     */
    fun saveState(holder: RecyclerView.ViewHolder) {
        val callback = holder.configuration.stateCallback ?: return
        val position = rowOf(holder)
        if (position == RecyclerView.NO_POSITION) return
        states[position] = Bundle().also { callback.onSaveStates(it) }
    }

    /**
     * Hands the state kept for the holder's row, if any, to its state callback.
     */
    fun restoreState(holder: RecyclerView.ViewHolder) {
        val callback = holder.configuration.stateCallback ?: return
        states[rowOf(holder)]?.let { callback.onRestoreStates(it) }
    }

    private fun rowOf(holder: RecyclerView.ViewHolder): Int =
        holder.configuration.position.takeIf { it != RecyclerView.NO_POSITION } ?: holder.bindingAdapterPosition
}
