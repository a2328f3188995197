/*
 * Builds an AttributeSelector variant whose setupAdapter gives the recycler a fixed height 8dp
 * taller than the selector height. It installs an AttributeExtendableAdapter that gets the button
 * height and a vertical margin. Clicks on ExpandableAttributeViewHolder items go to
 * onAttributeClicked.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R

internal class AttributeExtendableSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AttributeSelector(context, attrs, defStyleAttr) {

    override fun setupAdapter() {
        val buttonHeight = pixelSize(R.dimen.ymnc_attribute_selector_button_height)
        val margin = 8.dpInt
        // The vertical margin is the button height plus 8dp plus the corner radius.
        val verticalMargin = buttonHeight + margin + pixelSize(R.dimen.ymnc_attribute_selector_corner_radius)

        // The cast assumes the recycler sits in a FrameLayout and throws ClassCastException
        // otherwise.
        recyclerView.layoutParams = (recyclerView.layoutParams as FrameLayout.LayoutParams).also {
            it.height = pixelSize(R.dimen.ymnc_attribute_selector_height) + margin
        }
        recyclerView.setHasFixedSize(true)

        adapter = AttributeExtendableAdapter(buttonHeight, verticalMargin)

        adapter.eventHub {
            setOnClickListener(ExpandableAttributeViewHolder::class.java, onAttributeClicked)
        }

        recyclerView.adapter = adapter
    }
}
