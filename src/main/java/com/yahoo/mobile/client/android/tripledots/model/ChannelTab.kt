/*
 * Describes one channel tab: its channel id, the delegate, factories and UI spec from a tab
 * config, and optional channel details such as type, unread count, avatar and name. The create
 * factory builds it from a TDSChannelTabConfig and, when given, a channel list item. Without an
 * item, every channel-derived field is null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

/**
 * unreadCount is the only var, so it can change after creation while the other fields stay fixed.
 */
class ChannelTab(
    val channelId: String,
    val channelDelegate: TDSChannelDelegate,
    val messageExtraDataSource: MessageExtraDataSource,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val toastPresenterFactory: TDSToastPresenterFactory,
    val bubbleEditorRegistry: TDSBubbleEditorRegistry?,
    val uiSpec: TDSChannelTabUiSpec,
    val channelType: TDSChannelType?,
    var unreadCount: Int?,
    val avatarUrl: String?,
    val tabName: String?,
    val state: Any?
) {
    companion object {
        /**
         * The config supplies every non-channel field. channelItem supplies type and unreadCount
         * through its channel, and avatarUrl and tabName from its own imageUrl and title.
         */
        fun create(tabConfig: TDSChannelTabConfig, channelItem: ChannelListItem.Channel? = null): ChannelTab {
            // Null when channelItem is null, which makes channelType and unreadCount null too.
            val channel = channelItem?.channel
            // Each call builds a new MessageExtraDataSource from the config's campaign, order and
            // user data sources.
            return ChannelTab(
                channelId = tabConfig.channelId,
                channelDelegate = tabConfig.channelDelegate,
                messageExtraDataSource = MessageExtraDataSource(
                    campaignDataSource = tabConfig.campaignDataSource,
                    orderDataSource = tabConfig.orderDataSource,
                    userDataSource = tabConfig.userDataSource
                ),
                errorHandlerFactory = tabConfig.errorHandlerFactory,
                toastPresenterFactory = tabConfig.toastPresenterFactory,
                bubbleEditorRegistry = tabConfig.bubbleEditorRegistry,
                uiSpec = tabConfig.uiSpec,
                channelType = channel?.type,
                unreadCount = channel?.unreadCount,
                avatarUrl = channelItem?.imageUrl,
                tabName = channelItem?.title,
                state = tabConfig.state
            )
        }
    }
}
