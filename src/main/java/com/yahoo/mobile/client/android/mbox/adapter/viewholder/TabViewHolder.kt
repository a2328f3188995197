/*
 * Holds a tab's label and red-dot views; bindTo sets the title, while the red dot and the selected
 * state are changed separately.
 */
package com.yahoo.mobile.client.android.mbox.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.platform.mobile.messaging.mbox.R

class TabViewHolder(view: View) {

  private val labelView: TextView = view.findViewById(R.id.mbox_nc_tab_label)
  private val redDotView: ImageView = view.findViewById(R.id.mbox_nc_tab_reddot)

  fun bindTo(tabConfig: MboxTabConfig) {
    labelView.text = tabConfig.title
  }

  fun setRedDotVisible(visible: Boolean) {
    // INVISIBLE rather than GONE, so the dot keeps its layout space when hidden.
    redDotView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  fun setSelected(selected: Boolean) {
    labelView.isSelected = selected
  }
}
