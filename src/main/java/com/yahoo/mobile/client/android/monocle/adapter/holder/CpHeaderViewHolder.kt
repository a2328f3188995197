/*
 * Builds the header row shown when a search has no content, and sets its text once at construction
 * from the app property. The text is either a report message whose link forwards taps to a
 * settable listener, or a plain no-content string.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters

class CpHeaderViewHolder(parent: ViewGroup, property: MNCAppProperty) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_cpb_header)) {

    private val titleView = itemView.findViewById<TextView>(R.id.ymnc_srp_cpb_header_title)

    /**
     * The listener is read at tap time rather than captured at construction, so it can be assigned
     * after the holder exists; while it is null, tapping the link does nothing.
     */
    var onReportButtonClicked: View.OnClickListener? = null

    init {

        if (property.isEnableEmptyViewReportForm) {
            titleView.text = MNCEmptyViewPresenters.WithReportForm.buildReportMessage(
                titleView.context,
                View.OnClickListener { v -> onReportButtonClicked?.onClick(v) }
            )
            // LinkMovementMethod is what lets links in a TextView's text receive taps.
            titleView.movementMethod = LinkMovementMethod()
        } else {
            titleView.text =
                string(R.string.ymnc_search_no_content)
        }
    }

}
