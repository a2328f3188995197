/*
 * Binds one channel row: bindTo fills each view from the ChannelListItem, taking the item's own
 * title and image before the channel's, and empties the tag slot before the delegate may add to
 * it. Click and long-click registration happens once, when the holder is built, through the
 * listing library's event hub. Rebinding a recycled row therefore changes only its contents.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.ui.BadgeView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAvatar
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

/**
 * One channel of the channel list: its avatar (with the peer's online mark), title, the app's tag view, the
 * last message, its time and the unread count. The whole row takes clicks and long clicks.
 */
class ChannelItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_channel)
) {
    private val avatarIv: ImageView = itemView.findViewById(R.id.tds_iv_channel_item_avatar)
    private val onlineView: View = itemView.findViewById(R.id.tds_view_channel_item_online)
    private val titleTv: TextView = itemView.findViewById(R.id.tds_tv_channel_item_title)
    private val tagContainer: FrameLayout = itemView.findViewById(R.id.tds_vg_channel_item_tag)
    private val messageTv: TextView = itemView.findViewById(R.id.tds_tv_channel_item_message)
    private val timeTv: TextView = itemView.findViewById(R.id.tds_tv_channel_item_time)
    private val badgeView: BadgeView = itemView.findViewById(R.id.tds_channel_item_badge)

    init {
        // Registered here rather than in bindTo, so rebinding a recycled row does not register the
        // row again.
        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
        }
    }

    fun bindTo(item: ChannelListItem.Channel, delegate: TDSChannelListDelegate?) {
        val channel = item.channel
        // The item's title is used before the channel subject. Either may be null, and the value
        // is passed to HtmlUtils.fromHtml as it is.
        titleTv.text = HtmlUtils.fromHtml(item.title ?: channel?.subject)
        // The item's image URL is used before the channel's. If the load fails, the avatar falls
        // back to the default for the channel's type, and that type is null when the channel is.
        avatarIv.loadImage(item.imageUrl ?: channel?.imageUrl, listener = object : TDSImageLoader.SimpleStatusListener() {
            override fun onLoadFailed(e: Throwable?) {
                avatarIv.applyDefaultAvatar(channel?.type)
            }
        })
        onlineView.isVisible = item.isOnline
        // A null channel or last message leaves the message line empty instead of keeping the
        // recycled row's old text.
        messageTv.text = channel?.lastMessage?.getDisplayText().orEmpty()
        // The timestamp is converted to seconds before it is formatted with HM. A null channel or
        // timestamp gives an empty time.
        timeTv.text = channel?.lastMessageTimestamp?.toSeconds()?.toTimeText(TDSDateTimeFormat.HM).orEmpty()
        // A null channel or count counts as zero. For example, 3 shows the badge and sets it to 3,
        // while 0 hides it and leaves its number as it was.
        val unreadCount = channel?.unreadCount ?: 0
        badgeView.isVisible = unreadCount > 0
        if (unreadCount > 0) {
            badgeView.updateNumber(unreadCount)
        }
        // Emptied on every bind because rows are recycled: without this, a previous channel's tag
        // would stay and tags would pile up. With no delegate or no channel, the slot stays empty.
        tagContainer.removeAllViews()
        if (channel != null) {
            delegate?.getCustomTagView(channel) { tagView -> tagContainer.addView(tagView) }
        }
    }
}
