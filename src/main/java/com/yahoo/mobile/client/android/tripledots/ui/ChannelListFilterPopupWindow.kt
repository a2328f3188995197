/*
 * Builds a popup menu with one row per channel list filter, in the order of
 * TDSChannelListFilter.values(), limited to config.customFilterOptions when that list is
 * non-empty. The row of the currently selected filter shows a check mark. Tapping any other row
 * reports that filter to the listener, and every tap dismisses the popup. newInstance supplies the
 * vertical LinearLayout content, the init block fills it with rows, and showAsDropDown positions
 * it beside the anchor.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig

/**
 * Private, so contentView is always the LinearLayout built in newInstance, which the cast to
 * ViewGroup in init relies on.
 */
internal class ChannelListFilterPopupWindow private constructor(
    contentView: View,
    private val config: ChannelListFragmentConfig,
    private val selectedFilter: TDSChannelListFilter,
    private val listener: EventListener?
) :
    PopupWindowCompact(contentView, WRAP_CONTENT, WRAP_CONTENT, true) {
    fun interface EventListener {
        fun onPopupMenuFilterClicked(filter: TDSChannelListFilter)
    }

    companion object {
        fun newInstance(
            context: Context,
            config: ChannelListFragmentConfig,
            selectedFilter: TDSChannelListFilter,
            listener: EventListener
        ): ChannelListFilterPopupWindow = ChannelListFilterPopupWindow(
            LinearLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                orientation = LinearLayout.VERTICAL
                background = drawable(R.drawable.tds_bg_channel_menu)
            },
            config,
            selectedFilter,
            listener
        )
    }

    /**
     * The content has not been laid out yet, so measuring it with UNSPECIFIED specs gives its
     * natural width, which the x offset below depends on.
     */
    override fun showAsDropDown(anchor: View?) {
        // measure before calculate x and y
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // With END gravity, the popup is shifted left by its own width plus a spacing, and up by
        // the anchor height less a smaller spacing. For example, content 300 px wide and a spacing
        // of 48 px give an x offset of -348. A null anchor counts as height 0.
        super.showAsDropDown(
            anchor,
            -contentView.measuredWidth - pixelOffset(R.dimen.tds_common_space_16),
            pixelOffset(R.dimen.tds_common_space_12) - (anchor?.height ?: 0),
            Gravity.END
        )
    }

    init {
        val customFilterOptions = config.customFilterOptions

        TDSChannelListFilter.values()
            .filter { filter ->
                // Items in customFilterOptions will be displayed as menu item. If not provided (null or empty),
                // all filter options will be displayed.
                customFilterOptions.isNullOrEmpty() ||
                    customFilterOptions.contains(filter)
            }
            .forEach { filter ->

                (contentView as ViewGroup).apply {
                    // Inflated without attaching, so the row gets layout params from this parent,
                    // and then added explicitly at the end.
                    val item = LayoutInflater
                        .from(this.context)
                        .inflate(R.layout.tds_popupwindow_channel_list_filter_item, this, false)

                    with(item) {
                        val ivCheck = item.findViewById<ImageView>(
                            R.id.tds_iv_popup_window_channel_list_filter_item_check
                        )
                        ivCheck.apply {
                            // INVISIBLE rather than GONE keeps the check mark's space, so every
                            // row reserves the same room.
                            visibility = if (selectedFilter == filter) View.VISIBLE else View.INVISIBLE
                            contentDescription = filter.title
                        }
                        item.findViewById<TextView>(R.id.tds_tv_popup_window_channel_list_filter_item_title)
                            .apply {
                                text = filter.title
                            }

                        setOnClickListener {
                            // Tapping the already selected filter skips the callback and only
                            // dismisses the popup.
                            if (selectedFilter != filter) {
                                listener?.onPopupMenuFilterClicked(filter)
                            }
                            dismiss()
                        }
                    }

                    this.addView(item)
                }
            }
    }
}
