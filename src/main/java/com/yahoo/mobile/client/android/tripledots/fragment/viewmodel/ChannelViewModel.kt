package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ChannelViewModel(
    val channelId: String,
    private val attachedMessageContent: TDSMessageContent? = null,
    val extraDataSource: MessageExtraDataSource? = null,
    private val channelDelegate: TDSChannelDelegate? = null,
    private val spec: TDSChannelTabUiSpec,
    private val tracker: ChannelTracker,
    private val telemetryTracker: TelemetryTracker,
    ) : ViewModel(), TDSChannelListener {

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    private val channelObserver: Observer<TDSChannel?>

    private val onMessageAppended: (() -> Unit)
    var onMessageReceived: (() -> Unit)? = null
    var requestDisplayBubblesIndexRangeHandler: (() -> IntRange)? = null
    var onDismiss: ((code: Long) -> Unit)? = null
    var showToastHandler: ((String, type: TDSToastType) -> Unit)? = null
    var onErrorOccurred: ((error: Throwable) -> Unit)? = null
    var onSendingMessagePeerBlockedOccurred: (() -> Unit)? = null
    var progressUpdateHandler: ((progress: Int) -> Unit)? = null
    private val onLoadMoreCompleted: (
        (LoadMoreDirection, usersMessageBubbles: List<MessageBubble>) -> Unit)

    /**
     * Compared against UserProfileRegistry.currentRegisterId to decide whether a running fetch is
     * stale.
     */
    private var registerIdForFetchingData: String? = null
    private var activeFetchDataJob: Job? = null

    private val feelingsConverter by lazy { FeelingsConverterDelegateImpl() }
    private val imageUploadHelper by lazy { ImageUploadHelperDelegateImpl() }

    lateinit var autoScrollHelper: MessagesAutoScroller
    private lateinit var service: CoreService
    private lateinit var property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>
    private val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    val headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig
    private val _channel = MutableLiveData<TDSChannel?>()
    val channel: LiveData<TDSChannel?> = _channel
    private val _channelType = MutableLiveData<TDSChannelType?>()
    val channelType: LiveData<TDSChannelType?> = _channelType
    private val _announcements = MutableLiveData<List<Announcement>>()
    val announcements: LiveData<List<Announcement>> = _announcements
    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading
    private val _inputPanelStickers = MutableLiveData<List<StickerSet.StickerSuites>>()
    val inputPanelStickers: LiveData<List<StickerSet.StickerSuites>> = _inputPanelStickers
    private val _inputPanelStatus = MutableLiveData<KeyboardPanel.Status>()
    val inputPanelStatus: LiveData<KeyboardPanel.Status> = _inputPanelStatus
    private val _refreshHint = MutableLiveData<Boolean>()
    val refreshHint: LiveData<Boolean> = _refreshHint
    private val _channelCanPin = MutableLiveData<Boolean>()
    val channelCanPin: LiveData<Boolean> = _channelCanPin
    private val _announcementRule = MutableLiveData<String>()
    val announcementRule: LiveData<String> = _announcementRule
    private val _onFirstPageLoadedEvent = MutableLiveData<Unit>()
    val onFirstPageLoadedEvent: LiveData<Unit> = _onFirstPageLoadedEvent
    private val _messageReadCountMap = MutableLiveData<Map<String, Pair<Int, Int>>>()
    val messageReadCountMap: LiveData<Map<String, Pair<Int, Int>>> = _messageReadCountMap
    private val _addingAnnouncement = MutableLiveData<Boolean?>()
    private val _deletingAnnouncement = MutableLiveData<Boolean?>()
    private val _loadingReplySpec = MutableLiveData<Boolean?>()
    private val _isCreatingStyleContent = MutableLiveData<Boolean?>()
    private val _isDeletingScheduleMessage = MutableLiveData<Boolean?>()
    private val _isExtraLoading = MutableLiveData<Boolean?>()
    private val _messageReadCountLoading = MutableLiveData<Boolean?>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _isVideoUploading = MutableLiveData<Boolean>()
    /**
     * Readable by callers but assigned only inside this class.
     */
    lateinit var channelCache: ChannelCache
        private set
    private lateinit var partnerService: PartnerService
    private lateinit var uploadVideoBubbleManager: UploadVideoBubbleManager
    private lateinit var mediaUploader: MediaUploader
    private lateinit var repository: ChannelRepository

    private lateinit var messageDataSource: MessageDataSource
    private lateinit var bubbleSender: BubbleSender

    init {

        channelObserver = Observer { channel ->
            TDSLog.i(TAG, "channelObserver:onChanged," +
                    ":channelId=${channel?.channelId}" +
                    ":type=${channel?.detail?.type}" +
                    ":name=${channel?.name}")
            // A null channel keeps the last known channel type rather than clearing it.
            if (channel != null) {
                _channelType.value = channel.detail?.type
            }
        }

        // messageDataSource is lateinit, so this lambda and onLoadMoreCompleted throw
        // UninitializedPropertyAccessException if they run before it is assigned.
        onMessageAppended = {
            messageDataSource.notifyDataSetChanged("onMessageAppended()")
        }

        // Deduplication and queue filtering run before the notify, so the list is redrawn once,
        // with the settled data.
        onLoadMoreCompleted = { type, newBubbles ->
            TDSLog.i(TAG, "[onLoadMoreCompleted]:" +
                    "loadType=$type:" +
                    "bubblesSize=${newBubbles.size}")
            messageDataSource.distinctMessageBubbles()
            messageDataSource.filterQueue()
            addMessageUpdateObserver()
            messageDataSource.notifyDataSetChanged("onLoadMoreCompleted()")
            _refreshHint.value = canLoadNextPage()
            _onFirstPageLoadedEvent.value = Unit
        }

    }

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    private fun appendReceivedMessageIfRequired(message: TDSMessage) {
        // While a newer page can still be loaded, the shown list does not end at the latest
        // message, so a live message is not appended; appending it here would leave a gap between
        // it and the unloaded page.
        if (_refreshHint.value == true) {
            return
        }
        val bubble = MessageBubble(message, MessageBubble.SendingStatus.SENT)
        val messageId = message.messageId
        val messageContent = message.content
        // Messages with no id, no content, or content not meant to show in the channel are dropped
        // before any read-count fetch or caching happens.
        if (messageId == null || messageContent == null || !messageContent.shouldDisplayInChannel()) {
            return
        }

        // Read counts are requested for every displayable message, even one the repository then
        // declines to append below.
        viewModelScope.launch {
            fetchMessageReadCountInfoIfNeeded(listOf(bubble))
        }

        if (!repository.shouldAppendReceivedBubble(bubble)) {
            return
        }
        // The cache write, reply spec and emoji-position update all finish before the append, so
        // the bubble is complete when the list is notified. Any failure is logged and sent to
        // telemetry, not rethrown.
        viewModelScope.launch {
            try {
                channelCache.saveCachedMessage(messageId, message)
                setReplyMessageUiSpec(bubble, message)
                messageDataSource.updateLastAddEmojiIconPosition(bubble)
                val appended = messageDataSource.appendMessageBubble(channel.value, bubble)
                // Deduplicating and notifying happen only when the data source reports the bubble
                // was actually added; otherwise nothing is redrawn.
                if (appended) {
                    onMessageReceived?.invoke()
                    messageDataSource.distinctMessageBubbles()
                    messageDataSource.notifyDataSetChanged("onMessageReceived()")
                }
                // Recomputed whether or not the bubble was appended.
                _refreshHint.value = canLoadNextPage()
            } catch (error: Throwable) {
                TDSLog.e(TAG, "[appendReceivedMessageIfRequired]" + error.getStackTraceString())
                telemetryTracker.logEvent(error)
            }
        }
    }

    private fun canLoadNextPage(): Boolean {
        return messageDataSource.canLoadNextPage()
    }

    /**
     * Does nothing when no fetch job is held. With an unchanged register id, the running job is
     * kept and only a log line is written.
     */
    private fun cancelActiveFetchJobIfNeeded() {
        val currentRegisterId = UserProfileRegistry.currentRegisterId
        if (activeFetchDataJob != null) {
            // Cancel fetching data if register id has been changed,
            // otherwise skip this attempt
            if (currentRegisterId != registerIdForFetchingData) {
                activeFetchDataJob?.cancel()
                activeFetchDataJob = null
                TDSLog.i(TAG, "fetchData(): cancel previous then run, registerId=$currentRegisterId")
            } else {
                TDSLog.i(TAG, "fetchData(): fetching..skip! registerId=$currentRegisterId")
            }
        }
    }

    private fun createVideoMessageFromResult(
        state: MediaUploader.UploadState.Completed,
        myUserId: String): TDSMessage {
        // A null result or any type other than PixelFrameVideoUploadResult throws
        // IllegalStateException from error(), so callers must handle the throw.
        val result = state.result as? PixelFrameVideoUploadResult ?: error("video upload error")
        // Null when the upload reports no resized renditions, and then the message carries only
        // the original video.
        val resizeVideos = result.resizeVideos?.map { it.toTDSVideo() }
        val videoContent = TDSMessageContentVideo(
            videoId = result.id,
            originalVideo = TDSVideo(result.url, result.width, result.height),
            resizedVideos = resizeVideos,
            thumbnail = result.thumbnail?.toTDSVideoThumbnail()
        )
        val videoMessage = videoContent.createMessage()
        videoMessage.sentByMe = true
        videoMessage.sender = myUserId
        videoMessage.displaySender = myUserId
        return videoMessage
    }
}
