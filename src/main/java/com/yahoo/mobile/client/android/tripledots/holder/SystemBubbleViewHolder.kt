/*
 * Renders system messages in a chat list as one text line with clickable links. bindData reads the
 * system content: recall notices get wording chosen from the current channel in ChannelCache and
 * from the message's sender, while every other action shows the content parsed as HTML. Link taps
 * go to the optional listener, which is also asked for user info when a group recall has no cached
 * sender nickname.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.SystemBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.isRecalledByAdmin
import com.yahoo.mobile.client.android.tripledots.model.isRecalledByBot
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.LinkMovementMethod

internal class SystemBubbleViewHolder(itemView: View, val listener: SystemBubbleEventListener?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up on first use rather than at construction.
     */
    private val contentTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.tds_tv_listitem_message_bubble_system_message)
    }

    private fun handleRecalledMessage(bubble: MessageBubble, channelCache: ChannelCache) {
        val channel = channelCache.requireCurrentChannel()

        // Branches are checked in order and the first match wins: a recall by the current user
        // reads as "you" even in anonymous channels, and bot or admin recalls read as deleted
        // before the channel type is considered.
        contentTv.text = when {
            bubble.message?.isSentByMe == true -> {
                string(R.string.tds_message_bubble_system_message_recalled_you)
            }
            bubble.message?.isRecalledByBot() == true -> {
                string(R.string.tds_message_bubble_system_message_deleted)
            }
            bubble.message?.isRecalledByAdmin(channel.admins) == true -> {
                string(R.string.tds_message_bubble_system_message_deleted)
            }
            channel.isAnonymous -> {
                string(R.string.tds_message_bubble_system_message_recalled_in_anonymous)
            }
            channel.type == TDSChannelType.SINGLE -> {
                string(R.string.tds_message_bubble_system_message_recalled_peer)
            }
            channel.type == TDSChannelType.GROUP || channel.type == TDSChannelType.BROADCAST -> {
                // group channel
                val nickname = bubble.message?.sender?.run {
                    channelCache.getUserInfoOrNull(this)
                }
                // Without a cached nickname the text is set to null, leaving the line empty, and
                // the listener is asked to fetch the sender's info.
                if (nickname != null) {
                    string(R.string.tds_message_bubble_system_message_recalled, nickname.nickname.toString())
                } else {
                    listener?.requestUserInfo(bubble)
                    null
                }
            }
            else -> {
                string(R.string.tds_message_bubble_system_message_deleted)
            }
        }
    }

    fun bindData(bubble: MessageBubble, channelCache: ChannelCache) {
        val system = bubble.message?.content as? TDSMessageContentSystem
        if (system != null) {
            // Compares the raw action value with the enum's value, so any other action falls
            // through to the HTML branch.
            if(system.action == TDSMessageContentSystem.Action.MESSAGE_RECALLED.value) {
                handleRecalledMessage(bubble, channelCache)
            } else {
                contentTv.text = HtmlUtils.fromHtml(system.content)
            }
            // A new movement method is created on every bind; returning true marks each link tap
            // as handled whether or not a listener is attached.
            contentTv.movementMethod = LinkMovementMethod(
                object : LinkMovementMethod.OnLinkClickedListener {
                    override fun onLinkClicked(url: String): Boolean {
                        listener?.onLinkClicked(url)
                        return true
                    }
                }
            )
        }
    }
    
}
