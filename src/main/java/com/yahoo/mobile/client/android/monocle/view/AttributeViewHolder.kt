/*
 * Binds one attribute button of the selector strip. It registers its whole item view as clickable
 * with the event hub, where AttributeSelector attaches onAttributeClicked for this holder type.
 * bindTo renders the title, the selected count and an up or down arrow from an MNCSndFilter.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

open class AttributeViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_button_attribute_selector)) {

    /**
     * The text view is looked up once, on first access in bindTo.
     */
    private val buttonText: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_attribute_selector_button_text)
    }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    open fun bindTo(data: MNCSndFilter) {
        val context = itemView.context
        // Cluster attributes and attributes with a count of zero or less show the bare title;
        // others format the title and the count into the string resource.
        val attrName = if (data.isClusterAttribute || data.selectedCount <= 0) {
            data.title
        } else {
            context.getString(
                R.string.ymnc_attribute_selector_button_text,
                data.title,
                data.selectedCount
            )
        }
        buttonText.text = attrName
        // Drives selected-state styling whenever the count is positive, and this also applies to
        // cluster attributes, whose text omits the count.
        buttonText.setSelected(data.selectedCount > 0);

        // The arrow points up while expanded, which reflects the flag set by
        // AttributeSelector.setExpand.
        val arrow: Drawable? = if (data.isExpanded) {
            ContextCompat.getDrawable(context, R.drawable.ymnc_icon_arrow_up)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ymnc_icon_arrow_down)
        }
        // The arrow is placed at the right side at its intrinsic size; if no drawable is found, no
        // arrow is shown.
        buttonText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                arrow,
                null
        )
    }
}
