/*
 * Shows the stores of one set of discovery entries in a horizontal list with a single adapter.
 * Each call to setEntries hands the adapter a whole new list, and callers can attach clicks to
 * that list through clickableRecyclerView.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsStarStoreEntriesLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsStarStoreEntriesAdapter

/**
 * Discovery -- the star stores, in a horizontal list.
 */
class DsStarStoreEntriesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Initializers run in the order they are written, so the adapter and the binding both exist
     * before the init block uses them.
     */
    private val storeAdapter = DsStarStoreEntriesAdapter()

    private val binding = StoDsStarStoreEntriesLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    val clickableRecyclerView: RecyclerView
        get() = binding.dsStarStoreEntriesList

    init {
        binding.dsStarStoreEntriesList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = storeAdapter
        }
    }

    fun setEntries(dsEntries: DiscoveryStreamEntries) {
        // The stores replace the list shown before, even when there are none.
        storeAdapter.submitList(dsEntries.stores)
    }
}
