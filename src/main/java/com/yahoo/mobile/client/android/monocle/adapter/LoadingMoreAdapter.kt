package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingMoreViewHolder

abstract class LoadingMoreAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<Any> by DefaultDataSet() {

    private var isLoadingMoreVisible = true

    /**
     * Creates the [RecyclerView.ViewHolder] for the loading-more item.
     */
    fun createLoadingMoreViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        LoadingMoreViewHolder(parent)

    // Its own JVM name: MutableList.removeAt is remove(int) on the JVM.
    @JvmName("removeItemAt")
    fun remove(index: Int): Any = removeAt(index)

    /**
     * Adds or removes the loading-more item at the last position of the list, depending on
     * [isVisible]. Nothing is changed when the list is empty or the last item already matches.
     *
     * @param isVisible Whether the loading-more item should be shown.
     */
    fun setLoadingMoreVisible(isVisible: Boolean) {
        this.isLoadingMoreVisible = isVisible
        // This is -1 on an empty list, so the itemCount > 0 checks below must come before
        // get(lastIndex).
        val lastIndex = itemCount - 1
        when {
            isVisible -> {
                // An empty list never gets the loading-more item. It appears only after at least
                // one other item.
                if (itemCount > 0 && (get(lastIndex) !is LoadingMoreData)) {
                    add(LoadingMoreData)
                    notifyItemInserted(lastIndex + 1)
                }
            }
            else -> {
                if (itemCount > 0 && (get(lastIndex) is LoadingMoreData)) {
                    remove(lastIndex)
                    // The removal is reported at the position the item held before it was removed.
                    notifyItemRemoved(lastIndex)
                }
            }
        }
    }

    companion object {
        const val VIEW_TYPE_LOADING_MORE = 0
        const val VIEW_TYPE_ITEM = 1
    }
}
