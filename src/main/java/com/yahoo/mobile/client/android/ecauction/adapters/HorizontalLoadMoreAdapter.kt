/*
 * A base class for horizontal lists. Subclasses supply the data rows, and this class adds a
 * loading row at either end. Whether an end shows is held in isInsertingBegin and isAppending.
 * Both are read from the listener at construction and afterwards only cleared, by stopInsertBegin
 * and stopAppending. Binding a loading row asks the listener for more and sets a loading flag.
 * onPreviousDataReady and onFollowingDataReady clear that flag so that a later bind can ask again.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list that loads in both directions: while more data may come before or after the
 * items, a loading row sits at that end, and showing it asks [dataStatusListener] for more (once,
 * until the data is ready).
 */
abstract class HorizontalLoadMoreAdapter(
    private val dataStatusListener: DataStatusListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface DataStatusListener {
        fun hasMoreFollowingData(): Boolean
        fun hasMorePreviousData(): Boolean
        fun loadMoreFollowingData()
        fun loadMorePreviousData()
    }

    /**
     * Read once here. If the listener's answers change later, the loading rows do not come back.
     */
    private var isAppending = dataStatusListener.hasMoreFollowingData()
    private var isInsertingBegin = dataStatusListener.hasMorePreviousData()
    private var isLoadingFollowing = false
    private var isLoadingPrevious = false

    protected abstract fun getDataCount(): Int

    protected abstract fun onCreateDataViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    protected abstract fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, dataPosition: Int)

    fun hasMoreFollowingData(): Boolean = dataStatusListener.hasMoreFollowingData()

    fun hasMorePreviousData(): Boolean = dataStatusListener.hasMorePreviousData()

    fun onFollowingDataReady() {
        isLoadingFollowing = false
    }

    fun onPreviousDataReady() {
        isLoadingPrevious = false
    }

    fun stopAppending() {
        isLoadingFollowing = false
        if (isAppending) {
            isAppending = false
            // itemCount is read after isAppending turned false, so it equals the old last index.
            // Example: with no leading row and 5 data rows the count was 6, and the row removed is
            // at 5.
            notifyItemRemoved(itemCount)
        }
    }

    fun stopInsertBegin() {
        isLoadingPrevious = false
        if (isInsertingBegin) {
            isInsertingBegin = false
            notifyItemRemoved(0)
        }
    }

    private val leadingCount: Int
        get() = if (isInsertingBegin) 1 else 0

    /**
     * Example: both loading rows shown with 3 data items gives 5 rows, with the data at positions
     * 1 to 3.
     */
    override fun getItemCount(): Int = leadingCount + getDataCount() + if (isAppending) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        isInsertingBegin && position == 0 -> TYPE_LOADING_PREVIOUS
        // The leading case is checked first. With no data and both ends on, position 0 is the
        // previous-loading row and 1 is the following-loading row.
        isAppending && position == itemCount - 1 -> TYPE_LOADING_FOLLOWING
        else -> TYPE_DATA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_DATA) onCreateDataViewHolder(parent) else LoadingViewHolder(ProgressBar(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Data positions are shifted back by the leading row, so subclasses index their data from
        // 0.
        when (getItemViewType(position)) {
            // The flag keeps a loading row that is bound again, for example as it scrolls out and
            // back in, from asking a second time before the data is ready.
            TYPE_LOADING_PREVIOUS -> if (!isLoadingPrevious) {
                isLoadingPrevious = true
                dataStatusListener.loadMorePreviousData()
            }
            TYPE_LOADING_FOLLOWING -> if (!isLoadingFollowing) {
                isLoadingFollowing = true
                dataStatusListener.loadMoreFollowingData()
            }
            else -> onBindDataViewHolder(holder, position - leadingCount)
        }
    }

    private class LoadingViewHolder(view: ProgressBar) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TYPE_DATA = 0
        const val TYPE_LOADING_PREVIOUS = 1
        const val TYPE_LOADING_FOLLOWING = 2
    }
}
