/*
 * Base adapter that is itself the mutable list of FilterOptionData, through DefaultDataSet, and
 * takes its configuration support from DefaultConfigurableAdapter. Subclasses add view-holder
 * creation and binding.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * Base adapter for displaying filter option in a list or grid.
 */
abstract class FilterOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<FilterOptionData> by DefaultDataSet<FilterOptionData>() {

    /**
     * The owning layout sets this, and subclasses read it while binding.
     */
    var sectionTitle: String? = null

    /**
     * The count follows the list size, so list edits need a notify call to show.
     */
    override fun getItemCount(): Int = size
}
