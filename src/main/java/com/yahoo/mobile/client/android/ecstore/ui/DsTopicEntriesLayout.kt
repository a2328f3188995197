/*
 * Binds topic entries into a horizontal list. Its layout manager is kept as a field so that
 * saveState and restoreState can write and read its scroll position in a Bundle under one shared
 * key.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsTopicEntriesLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsTopicEntriesAdapter

/**
 * Discovery -- the hot topics: a headline over a horizontal list of the topics, ending with a
 * "see all" button.
 */
class DsTopicEntriesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kept as a field so that saving and restoring reach the same manager the list lays out with.
     */
    private val itemLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    private val itemAdapter = DsTopicEntriesAdapter()

    private val binding = StoDsTopicEntriesLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    val clickableViews: Array<View>
        get() = arrayOf(binding.btnAllTopics)

    val clickableRecyclerView: RecyclerView
        get() = binding.topicEntriesList

    init {
        binding.topicEntriesList.apply {
            layoutManager = itemLayoutManager
            adapter = itemAdapter
        }
    }

    /** Restores the scroll position saved by [saveState]. */
    fun restoreState(states: Bundle) {
        // With nothing stored under the key, the state is null and LinearLayoutManager ignores it;
        // a restored position takes effect on the next layout pass.
        itemLayoutManager.onRestoreInstanceState(states.getParcelable(ARG_LAYOUT_MANAGER_STATE))
    }

    fun saveState(states: Bundle) {
        states.putParcelable(ARG_LAYOUT_MANAGER_STATE, itemLayoutManager.onSaveInstanceState())
    }

    /** Shows the entries' topics; with none, the list shown before stays. */
    fun setEntries(dsEntries: DiscoveryStreamEntries) {
        binding.topicTitle.text = dsEntries.topicsHeadline
        val topics = dsEntries.topics.orEmpty()
        if (topics.isNotEmpty()) {
            // The see-all marker is always added after the topics; for example, 5 topics give 6
            // items, with the button at index 5.
            itemAdapter.submitList(topics + DsTopicEntriesAdapter.VIEW_TYPE_SEE_ALL_BUTTON)
        }
    }

    /**
     * The key that saveState and restoreState both use.
     */
    private companion object {
        const val ARG_LAYOUT_MANAGER_STATE = "layout_manager_state"
    }
}
