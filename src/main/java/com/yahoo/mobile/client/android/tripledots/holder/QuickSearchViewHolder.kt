/*
 * Shows a row of quick-search buttons inside a flexbox item view, one button per entry of
 * SearchAssistItem.Quick.types. bindTo first calls updateButtons, which grows the holder's pool of
 * inflated buttons until it holds at least as many as there are types and then hides every button.
 * bindTo then fills in and reveals the first types.size buttons. The pool only grows across binds,
 * so a recycled holder keeps any extra buttons, hidden, instead of removing them.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem

class QuickSearchViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_view_quick_search)) {

    private val viewContainer = itemView as FlexboxLayout
    /**
     * Buttons kept in the order they were added to viewContainer; the button at index i shows
     * types[i].
     */
    private val buttons: ArrayList<MaterialButton> = ArrayList()

    private fun hideAllButtons() {
        buttons.forEach {
            it.visibility = View.GONE
        }
    }

    private fun updateButtons(data: SearchAssistItem.Quick) {
        // Example: with 5 types and 3 pooled buttons, 2 more are inflated. With 2 types and 5
        // buttons, none are made and buttons 2 to 4 stay hidden.
        if (data.types.size <= buttons.size) {
            // There are enough buttons. Hide them all; bindTo shows the needed ones.
            hideAllButtons()
        } else {
            // There are not enough buttons. Create them.
            (0 until (data.types.size - buttons.size)).forEach { i ->
                val view = LayoutInflater.from(parent.context).inflate(R.layout.tds_view_quick_search_item, parent, false) as MaterialButton
                if (Constants.isFunctionalTest) {
                    // We use id to alias testing scripts to each button. Set some if needed.
                    view.id = i
                }
                buttons.add(view)
                viewContainer.addView(view)
                // Each button is handed to eventHub only here, when it is created, so binding
                // again does not register it a second time.
                eventHub { clickableViews = arrayOf(view) }
            }

            hideAllButtons()
        }
    }

    fun bindTo(data: SearchAssistItem.Quick) {
        updateButtons(data)

        // buttons[i] stays in range because updateButtons made buttons.size at least types.size.
        // An empty types list leaves every button hidden.
        data.types.forEachIndexed { i, type ->
            buttons[i].apply {
                text = type.title
                setIconResource(type.iconId)
                // The tag carries the bound type on the button itself.
                tag = type
                visibility = View.VISIBLE
            }
        }
    }

}
