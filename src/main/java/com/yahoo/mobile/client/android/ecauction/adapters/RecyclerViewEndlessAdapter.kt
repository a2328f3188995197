package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [wrappedAdapter]'s items and, while appending, a loading row after them. Binding that row
 * (the list is scrolled to its end) asks [listener] for more, once per [onDataReady].
 */
open class RecyclerViewEndlessAdapter<T : RecyclerView.Adapter<*>>(
    protected val wrappedAdapter: T,
    private val listener: RequestToLoadMoreListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface RequestToLoadMoreListener {
        fun onLoadMoreRequested()
    }

    private var isAppending = false

    /**
     * False while a request for more is on its way: the loading row asks again only after
     * [onDataReady].
     */
    private var isDataReady = false

    @Suppress("UNCHECKED_CAST")
    private val adapter = wrappedAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    init {
        wrappedAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                for (i in 0 until itemCount) notifyItemMoved(fromPosition + i, toPosition + i)
            }
        })
    }

    /**
     * The items asked for have arrived (or none will): the loading row may ask again.
     */
    fun onDataReady() {
        isDataReady = true
    }

    /**
     * Shows the loading row again. [isDataReady] false: a load is already on its way.
     */
    fun restartAppending(isDataReady: Boolean) {
        this.isDataReady = isDataReady
        if (!isAppending) {
            isAppending = true
            notifyItemInserted(adapter.itemCount)
        }
    }

    fun stopAppending() {
        if (isAppending) {
            isAppending = false
            notifyItemRemoved(adapter.itemCount)
        }
    }

    private fun isPendingPosition(position: Int) = isAppending && position == adapter.itemCount

    override fun getItemCount(): Int = adapter.itemCount + if (isAppending) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (isPendingPosition(position)) TYPE_PENDING else adapter.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_PENDING) createPendingViewHolder(parent) else adapter.onCreateViewHolder(parent, viewType)

    /**
     * The loading row: a progress spinner.
     */
    protected open fun createPendingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        PendingViewHolder(ProgressBar(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PendingViewHolder) {
            if (isDataReady) {
                isDataReady = false
                listener.onLoadMoreRequested()
            }
        } else {
            adapter.onBindViewHolder(holder, position)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is PendingViewHolder) adapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is PendingViewHolder) adapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is PendingViewHolder) adapter.onViewRecycled(holder)
    }

    protected class PendingViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_PENDING = Int.MIN_VALUE
    }
}
