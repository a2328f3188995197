package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.UserNotInChannelException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.CustomData
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.recall
import com.yahoo.mobile.client.android.tripledots.model.toUpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import kotlinx.coroutines.launch

/**
 * Receives channel events as a TDSChannelListener and reflects them into LiveData and the message
 * data source. Every lateinit field must be assigned before the first callback arrives, or it
 * throws UninitializedPropertyAccessException.
 */
class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    // Telemetry-related parameters
    internal lateinit var telemetryTracker: TelemetryTracker

    internal lateinit var _headerConfig: MutableLiveData<ChannelHeaderConfig>
    private lateinit var _channel: MutableLiveData<TDSChannel?>
    private lateinit var channel: LiveData<TDSChannel?>
    lateinit var channelType: LiveData<TDSChannelType>
        private set
    internal lateinit var _inputPanelStatus: MutableLiveData<KeyboardPanel.Status>
    private lateinit var _addingAnnouncement: MutableLiveData<Boolean>
    private lateinit var _deletingAnnouncement: MutableLiveData<Boolean>

    internal lateinit var repository: ChannelRepository
    lateinit var messageDataSource: MessageDataSource
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    private var onMessageReceived: (() -> Unit)? = null

    private lateinit var channelCache: ChannelCache

    /**
     * Only GROUP channels track the member total here. The difference may be negative, for example
     * 10 + (-2) gives 8. A channel with no total starts from 0.
     */
    override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
        val currentChannel = channel.value
        val currentChannelType = channelType.value ?: TDSChannelType.UNKNOWN

        when (currentChannelType) {
            TDSChannelType.GROUP -> {
                val memberTotal = currentChannel?.memberTotal ?: 0L
                val newMemberTotal = memberTotal + difference
                val newChannel = currentChannel?.copy(memberTotal = newMemberTotal)

                // The channel is updated first, so the header below is rebuilt from newChannel
                // with the new total.
                _channel.value = newChannel

                viewModelScope.launch {
                    try {
                        val headerConfig = repository.getHeaderConfig(
                            currentChannelType,
                            newChannel,
                            getPeerUserId(),
                        )

                        _headerConfig.value = headerConfig
                    } catch (error: Throwable) {
                        TDSLog.e(TAG, "[onMemberCountDifferenceChanged]${error.getStackTraceString()}")
                        telemetryTracker.logEvent(error)
                    }
                }
            }
            TDSChannelType.BROADCAST,
            TDSChannelType.SINGLE,
            TDSChannelType.UNKNOWN -> {
                // do nothing
            }
        }
    }

    enum class AnnouncementStatus {
        Update, Delete, Insert
    }

    override fun onMemberKicked(channelId: String, userIds: List<String>) {
        viewModelScope.launch {
            try {
                val currentUserId = UserProfileRegistry.requireRegisterId()

                // Only acts when the current user is among the kicked ids. Kicks of other members
                // are ignored.
                if (userIds.contains(currentUserId)) {
                    // BROADCAST reports a request exception built from the not-a-member error
                    // code. Every other type, including a null type, gets
                    // UserNotInChannelException.
                    val error = when (channelType.value) {
                        TDSChannelType.BROADCAST -> {
                            val errorType =
                                TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER
                            TDSRequestException.createRequestException(
                                errorType.code, errorType.message
                            )
                        }
                        else -> {
                            TDSLog.e(
                                TAG,
                                "User isn't in the channel due to MemberKicked event from Juiker"
                            )
                            UserNotInChannelException("User isn't in the channel due to MemberKicked event from Juiker")
                        }
                    }

                    onErrorOccurred?.invoke(error)
                }
            } catch (error: Throwable) {
                TDSLog.e(TAG, "[onMemberKicked]${error.getStackTraceString()}")
                telemetryTracker.logEvent(error)
            }
        }
    }

    override fun onMessageRecalled(
        channelId: String,
        recallMessageId: String,
        recallStatus: TDSMessage.RecallStatus?
    ) {
        // lastOrNull picks the newest matching bubble. If no bubble matches, nothing is recalled
        // or redrawn.
        val recallMessageBubble =
            messageDataSource.currentMessages.lastOrNull { it.message?.messageId == recallMessageId }

        recallMessageBubble?.let { bubble ->
            bubble.message?.recall(recallStatus)

            updateCurrentVisibleBubbles { visibleBubble ->
                visibleBubble.message?.messageId == recallMessageId
            }
        }
    }

    override fun onMessageReceived(channelId: String, message: TDSMessage) {
        TDSLog.i(TAG, "onMessageReceived: $channelId, message: $message")

        // Updates read info when received a new message
        putReadInfo(message.sendTime, channel.value.toUpdateReadInfoType())

        (message.content as? TDSMessageContentSystem)?.let { contentSystem ->
            TDSLog.i(TAG, "onMessageReceived: $channelId, ${contentSystem.action}")

            // UPDATE_CHANNEL, mute, unmute and emoji-count actions return without appending the
            // message. Announcement actions fall through, so their message is still appended.
            when {
                contentSystem.action == TDSMessageContentSystem.Action.UPDATE_CHANNEL.value -> {
                    contentSystem.channel?.let { channel ->
                        modifyChannel(channel)
                    }

                    return
                }
                contentSystem.action == TDSMessageContentSystem.Action.ADD_CHANNEL_ANNOUNCEMENT.value -> {
                    updateAnnouncement(contentSystem.announcements, AnnouncementStatus.Insert)
                    // Clears the pending add flag once the server confirms the insert.
                    _addingAnnouncement.value = false
                    // Falls through to append received message
                }
                contentSystem.action == TDSMessageContentSystem.Action.UPDATE_CHANNEL_ANNOUNCEMENT.value -> {
                    updateAnnouncement(contentSystem.announcements, AnnouncementStatus.Update)
                    // Falls through to append received message
                }
                contentSystem.action == TDSMessageContentSystem.Action.DELETE_CHANNEL_ANNOUNCEMENT.value -> {
                    updateAnnouncement(contentSystem.announcements, AnnouncementStatus.Delete)
                    _deletingAnnouncement.value = false
                    // Falls through to append received message
                }
                contentSystem.action == TDSMessageContentSystem.Action.MUTE_CHANNEL_MEMBER.value -> {
                    // The early return applies even when another member is muted, so that message
                    // is never appended.
                    if (contentSystem.userId == UserProfileRegistry.currentRegisterId) {
                        _inputPanelStatus.value = KeyboardPanel.Status.MUTED
                    }

                    return
                }
                contentSystem.action == TDSMessageContentSystem.Action.UNMUTE_CHANNEL_MEMBER.value -> {
                    if (contentSystem.userId == UserProfileRegistry.currentRegisterId) {
                        _inputPanelStatus.value = KeyboardPanel.Status.INITIAL
                    }

                    return
                }
                contentSystem.action == TDSMessageContentSystem.Action.UPDATE_EMOJI_COUNT.value -> {
                    (contentSystem.customData as? CustomData.UpdateEmoji)?.let { updateEmojiEvent ->
                        val messageId = updateEmojiEvent.messageId

                        messageDataSource.findMessageBubbleOrNull(messageId)?.let { messageBubble ->
                            messageBubble.message?.apply {
                                // isMyMessage comes from the incoming system message, not from the
                                // bubble being updated.
                                updateFeeling(
                                    isMyMessage = message.isSentByMe(),
                                    myFeelingId = updateEmojiEvent.myFeeling,
                                    feelingCountMap = getFeelingsConverter().toMap(
                                        newFeelings = updateEmojiEvent.feelings
                                    )
                                )

                                // Notifies by id after the feeling counts change, so only that
                                // item is redrawn.
                                messageDataSource.notifyItemChanged(messageId)
                            }
                        }
                    }
                    return
                }
            }
        }

        (message.content as? TDSMessageContentEvent)?.let { contentEvent ->
            getLottery(message, contentEvent)
        }

        // Reached only by non-system messages and announcement actions.
        appendReceivedMessageIfRequired(message)
    }

    override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        // Only handle SINGLE channel
        if (channelType.value == TDSChannelType.SINGLE && userId != UserProfileRegistry.currentRegisterId) {
            channelCache.saveCachedReadInfo(userId, readTimestamp)
            messageDataSource.markMyMessageAsRead()
            // A full refresh is used because marking messages read can change many bubbles at
            // once.
            messageDataSource.notifyDataSetChanged("onReadInfoUpdated()")
        }
    }

    override fun onSettingUpdated(channelId: String) {
        refreshChannelData()
    }

}
