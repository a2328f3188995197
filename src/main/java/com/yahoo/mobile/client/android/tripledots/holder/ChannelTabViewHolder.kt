/*
 * Renders one channel tab with an avatar, an unread badge, an HTML-decoded name and a selected
 * look. bindTo sets all of these. updateBadgeCount and updateSelectState are public, so a caller
 * can refresh only the badge or only the selection without rebinding the whole tab.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.ui.BadgeView
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAvatar
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class ChannelTabViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_channel_tab)
) {

    /**
     * The views are looked up lazily, on first use, instead of in the constructor.
     */
    private val avatarView: ShapeableImageView by lazy { itemView.findViewById(R.id.tds_channel_tab_avatar) }
    private val badgeView: BadgeView by lazy { itemView.findViewById(R.id.tds_channel_tab_badge) }
    private val nameView: TextView by lazy { itemView.findViewById(R.id.tds_channel_tab_name) }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(tab: ChannelTab, isSelected: Boolean) {
        // A null unread count is treated as zero, which hides the badge.
        val unreadCount = tab.unreadCount ?: 0

        // When the image fails to load, the avatar falls back to a default chosen from the tab's
        // channel type.
        avatarView.loadImage(tab.avatarUrl, listener = object: TDSImageLoader.SimpleStatusListener() {
            override fun onLoadFailed(e: Throwable?) {
                avatarView.applyDefaultAvatar(tab.channelType)
            }
        })
        updateBadgeCount(unreadCount)
        nameView.text = HtmlUtils.fromHtml(tab.tabName)
        updateSelectState(isSelected)
    }

    fun updateBadgeCount(count: Int) {
        // A count of 3 updates the badge and shows it. A count of 0 or -1 only hides it and leaves
        // the old number in the view.
        badgeView.isVisible = if (count > 0) {
            badgeView.updateNumber(count)
            true
        } else{
            false
        }
    }

    fun updateSelectState(isSelected: Boolean) {
        // Unselected tabs are dimmed to half opacity. isSelected is also set on the view, so
        // state-based drawables follow the selection.
        itemView.alpha = if (isSelected) 1F else 0.5F
        itemView.isSelected = isSelected
    }
}
