package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {
    companion object {
        private const val TAG = "ChannelViewModel"
    }

    val channelId: String
    private val telemetryTracker: TelemetryTracker
    private val service: CoreService

    private val _showLoading = MutableLiveData(false)
    private val _addingAnnouncement = MutableLiveData(false)

    private val spec: TDSChannelTabUiSpec

    private val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    private val _channel = MutableLiveData<TDSChannel>()
    private val channel: LiveData<TDSChannel>
    private val channelType: LiveData<TDSChannelType>
    private val _refreshHint = MutableLiveData<Boolean>()
    private val uploadVideoBubbleManager: UploadVideoBubbleManager
    private val channelObserver: Observer<TDSChannel>
    private lateinit var mediaUploader: MediaUploader
    private val repository: ChannelRepository
    private lateinit var messageDataSource: MessageDataSource

    lateinit var autoScrollHelper: MessagesAutoScroller

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    enum class ScrollType {
        OPEN_FROM_DEFAULT;
    }

    /**
     * Each call returns a new LiveData that receives exactly one value, success or failure.
     */
    fun loadMessage(msgId: String): LiveData<LoadMessageResult> = MutableLiveData<LoadMessageResult>().apply {
        viewModelScope.launch {
            try {
                val msg = repository.getMessage(msgId)
                setValue(LoadMessageResult.Succeed(msg))
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[loadMessage]" + e.getStackTraceString())
                setValue(LoadMessageResult.Failed(e))
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * When a user joins the chat, history messages will be loaded based on users’ setting in the spec.
     * If messages are already loaded, a refresh hint is shown when a newer message is available.
     */
    private suspend fun loadMessagesForFirstPage(channel: TDSChannel) {
        val existingList = messageDataSource.getCurrentMessages()
        if (existingList.isEmpty()) {
            val target = autoScrollHelper.lastViewedScrollTarget
            val lastReadTimestamp = channel.lastReadTimestamp
            val defaultScrolledMessageId = spec.defaultScrolledToMessageId
            val messageStartPosition = spec.messageStartPosition

            // The first matching source wins: a saved scroll target, then the spec's default
            // message, then the last-read position, then the newest page.
            when {
                target != null -> {
                    scrollToMessage(target.id, ScrollType.OPEN_FROM_DEFAULT, target.offsetFromTop, target.animateHighlight)
                    // The saved target is consumed here so it is applied only once; a later
                    // first-page load falls through to the spec settings.
                    autoScrollHelper.lastViewedScrollTarget = null
                }
                defaultScrolledMessageId != null -> {
                    scrollToMessage(defaultScrolledMessageId, ScrollType.OPEN_FROM_DEFAULT)
                }
                // Starting at unread messages needs a last-read timestamp; without one this falls
                // back to plain paging backwards.
                messageStartPosition == TDSMessageStartPosition.UNREAD && lastReadTimestamp != null -> {
                    // Loading both ways from the last-read timestamp puts the first unread message
                    // in the middle, with older and newer pages around it.
                    loadMessages(LoadMoreDirection.BiDirection, PageToken.ByTimestamp(lastReadTimestamp), false)
                }
                else -> {
                    loadMessages(LoadMoreDirection.PrevPage, PageToken.ByMessageId(""), false)
                }
            }
        } else {
            // Messages already loaded are shown right away.
            _showLoading.setValue(false)
            // get the latest sent message among the loaded ones
            val latestSentMessage = existingList.lastOrNull {
                it.sendingStatus == MessageBubble.SendingStatus.SENT
            } ?: return
            val messageId = latestSentMessage.message?.messageId ?: return

            // check if there is a new message can be fetched.
            val latestMessage = repository.getLatestMessageOrNull()
            // The hint is raised only when the newest message differs from the last one loaded and
            // would actually be displayed in the channel.
            if (latestMessage != null
                && latestMessage.messageId != messageId
                && latestMessage.content?.shouldDisplayInChannel() == true) {
                _refreshHint.setValue(true)
            }
        }
    }

    fun makeAsAnnouncement(bubble: MessageBubble) {
        val message = bubble.message ?: return
        viewModelScope.launch {
            try {
                _addingAnnouncement.setValue(true)
                // A blocked channel gets no announcement.
                if (isChannelBlocked()) {
                    return@launch
                }
                val anc = Announcement.fromMessage(message)
                repository.postAnnouncement(channelId, anc)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[makeAsAnnouncement]" + e.getStackTraceString())
                telemetryTracker.logEvent(e)
            }
        }
    }

    override fun onCleared() {
        // Unregistering stops the service from calling back into a cleared view model.
        service.unregisterChannelListener(this, channelId)
        channel.removeObserver(channelObserver)
        mediaUploader.cancelUploadingTasks()
        uploadVideoBubbleManager.clearAll()
        _showLoading.setValue(false)

        super.onCleared()
    }

    override fun onMemberCountChanged(channelId: String, memberTotal: Long) {
        val channel = this.channel.value
        // A missing type counts as UNKNOWN, so only known group channels react to member count
        // changes.
        val channelType = this.channelType.value ?: TDSChannelType.UNKNOWN
        if (channelType == TDSChannelType.GROUP) {
            // Update header config with latest member count
            val newChannel = channel?.copy(memberCount = memberTotal)
            _channel.setValue(newChannel)
            viewModelScope.launch {
                try {
                    // The header is rebuilt from the copied channel so it shows the new member
                    // count.
                    val headerConfig = repository.getHeaderConfig(channelType, newChannel, peerUserId)
                    _headerConfig.setValue(headerConfig)
                } catch (e: Throwable) {
                    TDSLog.e(TAG, "[onMemberCountChanged]" + e.getStackTraceString())
                    telemetryTracker.logEvent(e)
                }
            }
        }
    }

}
