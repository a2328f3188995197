/*
 * Defines the channel-list filter options, each with a title string resource and an optional icon,
 * where 0 means no icon. title uses a custom text set through setTitle if there is one, and
 * otherwise resolves the resource. readStatus and visibility turn a filter into query criteria:
 * only UNREAD narrows the read status, and only HIDDEN selects hidden channels.
 */
package com.yahoo.mobile.client.android.tripledots

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

enum class TDSChannelListFilter(@StringRes private val titleResId: Int, @DrawableRes val iconResId: Int = 0) {
    DEFAULT(R.string.tds_popup_window_channel_list_filter_default),
    UNREAD(R.string.tds_popup_window_channel_list_filter_unread),
    HAS_MEMO(R.string.tds_popup_window_channel_list_filter_has_memo),
    TAG_RED(R.string.tds_popup_window_channel_list_filter_tag_red, R.drawable.tds_vt_ic_tag_red),
    TAG_YELLOW(R.string.tds_popup_window_channel_list_filter_tag_yellow, R.drawable.tds_vt_ic_tag_yellow),
    TAG_BLUE(R.string.tds_popup_window_channel_list_filter_tag_blue, R.drawable.tds_vt_ic_tag_blue),
    TAG_GREEN(R.string.tds_popup_window_channel_list_filter_tag_green, R.drawable.tds_vt_ic_tag_green),
    HIDDEN(R.string.tds_popup_window_channel_list_filter_hidden);

    /**
     * Held on the enum constant, which is shared process-wide, so setTitle changes the title for
     * every caller of that constant. Nothing here resets it.
     */
    private var customTitle: String? = null

    val title: String
        get() = customTitle ?: string(titleResId)

    internal val readStatus
        get() = when (this) {
            UNREAD -> TDSChannelReadStatus.UNREAD
            else -> TDSChannelReadStatus.ALL
        }

    internal val visibility
        get() = when (this) {
            HIDDEN -> TDSChannelVisibility.HIDDEN
            else -> TDSChannelVisibility.VISIBLE
        }

    internal fun setTitle(text: String) {
        this.customTitle = text
    }

    companion object {
        /**
         * Holds every constant in declaration order, HIDDEN included.
         */
        val AVAILABLE_FILTERS = values().toList()
    }
}
