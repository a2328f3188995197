package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.database.DatabaseRegistry
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

class ChannelViewModel(
    channelId: String,
    private val attachedMessageContent: TDSMessageContent?,
    private val extraDataSource: MessageExtraDataSource?,
    private val channelDelegate: TDSChannelDelegate?,
    internal val spec: TDSChannelTabUiSpec,
    internal val tracker: ChannelTracker,
    internal val telemetryTracker: TelemetryTracker,
) : ViewModel(), TDSChannelListener {
    enum class ScrollType {
        OPEN_FROM_DEFAULT,
    }

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection,
    }

    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert,
    }

    private val property = TDSEnvironment.requireProperty().copy()
    private val service: CoreService = TDSCoreServiceManager.getInternalCoreService()
    internal val partnerService = service.partnerService

    internal val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    val headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig

    private val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel

    internal val _channelType = MutableLiveData<TDSChannelType>()
    val channelType: LiveData<TDSChannelType> = _channelType

    internal val _announcements = MutableLiveData<List<Announcement>>()
    val announcements: LiveData<List<Announcement>> = _announcements

    internal val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    private val _inputPanelStickers = MutableLiveData<List<StickerSet.StickerSuites>>()
    val inputPanelStickers: LiveData<List<StickerSet.StickerSuites>> = _inputPanelStickers

    internal val _inputPanelStatus = MutableLiveData<KeyboardPanel.Status>()
    val inputPanelStatus: LiveData<KeyboardPanel.Status> = _inputPanelStatus

    private val _refreshHint = MutableLiveData<Boolean>()
    val refreshHint: LiveData<Boolean> = _refreshHint

    internal val _channelCanPin: MutableLiveData<Boolean> = MutableLiveData()
    val channelCanPin: LiveData<Boolean> = _channelCanPin

    private val _announcementRule = MutableLiveData<String>()
    val announcementRule: LiveData<String> = _announcementRule

    internal val _onFirstPageLoadedEvent = MutableLiveData<Unit>()
    val onFirstPageLoadedEvent: LiveData<Unit> = _onFirstPageLoadedEvent

    internal val _messageReadCountMap = MutableLiveData<Map<String, Pair<Int, Int>>>()
    val messageReadCountMap: LiveData<Map<String, Pair<Int, Int>>> = _messageReadCountMap

    private val _addingAnnouncement = MutableLiveData<Boolean>()
    private val _deletingAnnouncement = MutableLiveData<Boolean>()
    private val _loadingReplySpec = MutableLiveData<Boolean>()
    internal val _isCreatingStyleContent = MutableLiveData<Boolean>()
    private val _isDeletingScheduleMessage = MutableLiveData<Boolean>()
    internal val _isExtraLoading = MutableLiveData<Boolean>()
    internal val _messageReadCountLoading = MutableLiveData<Boolean>()
    private val _isLoading = MutableLiveData<Boolean>()
    internal val _isVideoUploading = MutableLiveData<Boolean>()

    internal val uploadVideoBubbleManager = UploadVideoBubbleManager()

    private val channelId: String

    val channelCache = ChannelCache()

    var progressUpdateHandler: ((progress: Int) -> Unit)? = null

    private val channelObserver =
        Observer<TDSChannel> { nonNullChannel ->
            channelCache.setCurrentChannel(nonNullChannel)
        }

    /**
     * Declared above init so it is already set when the repository and BubbleSender capture it. It
     * reads autoScrollHelper and messageDataSource, so calling it before init finishes throws
     * UninitializedPropertyAccessException. While a next page can still be loaded, the bubbles are
     * refreshed instead of scrolling to the bottom.
     */
    private val onMessageAppended: () -> Unit =
        {
            if (canLoadNextPage()) {
                refreshBubbles()
            } else {
                autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
                messageDataSource.notifyDataSetChanged("onMessageAppended")
            }
        }

    private val onLoadMoreCompleted: (LoadMoreDirection, List<MessageBubble>) -> Unit =
        { direction, bubbleList ->
            when (direction) {
                LoadMoreDirection.PrevPage -> {
                    // Indexes the first bubble, so a PrevPage completion with an empty list
                    // throws.
                    autoScrollHelper.scrollTo(ScrollTarget.SelfStartAfterDiff(bubbleList[0]))
                }
                else -> {}
            }
            _isExtraLoading.value = false
        }

    private val feelingsConverter: JuikerFeelingsConverter by lazy { JuikerFeelingsConverter() }

    /**
     * Built on first access, so the channel must already be loaded by then or requireNotNull
     * throws. The progressUpdateHandler value in effect at that moment is the one the helper
     * receives.
     */
    private val imageUploadHelper: ImageUploadHelper by lazy {
        ImageUploadHelper(
            requireNotNull(channel.value),
            mediaUploader,
            messageDataSource,
            progressUpdateHandler,
            onMessageAppended,
        )
    }

    private lateinit var mediaUploader: MediaUploader

    internal val repository: ChannelRepository

    private lateinit var messageDataSource: MessageDataSource

    internal val bubbleSender: BubbleSender

    lateinit var autoScrollHelper: MessagesAutoScroller

    init {
        // Assigned here rather than at the declaration; it has to be set before the listener
        // registration below reads it.
        this.channelId = channelId

        // Busy resources are registered only in functional test runs. The read-count one is added
        // only when that test preference is enabled.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("ChannelViewModel") {
                register("_isDeletingScheduleMessage").busyOn(_isDeletingScheduleMessage, true)
                register("_showLoading").busyOn(_showLoading, true)
                register("_addingAnnouncement").busyOn(_addingAnnouncement, true)
                register("_deletingAnnouncement").busyOn(_deletingAnnouncement, true)
                register("_loadingReplySpec").busyOn(_loadingReplySpec, true)
                register("_isCreatingStyleContent").busyOn(_isCreatingStyleContent, true)
                register("isLoading").busyOn(_isLoading, true)
                register("_isVideoUploading").busyOn(_isVideoUploading, true)
                register("_isExtraLoading").busyOn(_isExtraLoading, false)
                if (PreferenceUtils.enableReadCountTest) {
                    register("_messageReadCountLoading").busyOn(_messageReadCountLoading, true)
                }
            }
        }

        // Registers this instance as the listener for this channel's events. It needs channelId to
        // be assigned first.
        service.registerChannelListener(this, this.channelId)

        // User info is requested from the app only when the caller supplied a userDataSource.
        channelCache.setNeedRequestUserInfoFromApp(extraDataSource?.userDataSource != null)

        // observeForever has no lifecycle owner, so the observer stays active until it is removed
        // explicitly. It keeps channelCache pointing at the latest channel.
        channel.observeForever(channelObserver)

        mediaUploader =
            MediaUploader(
                telemetryTracker = telemetryTracker,
                notificationFactory =
                    object : MediaUploader.UploadNotificationFactory {
                        override fun createNotification(): Notification {
                            // Evaluated each time a notification is created, not at construction.
                            // Without a delegate, the upload throws at that point rather than when
                            // the view model is built.
                            return requireNotNull(channelDelegate).videoUploadNotification
                        }
                    },
            )

        // Init the repository of channel contents.
        repository =
            ChannelRepository(
                channelId = this.channelId,
                channel = channel as MutableLiveData<TDSChannel>,
                delegateClass = channelDelegate,
                spec = spec,
                channelCache = channelCache,
                localDataSource = WebPageMetaLocalDataSource(DatabaseRegistry.database.webPageMetaDao()),
                userDataSource = extraDataSource?.userDataSource,
                mediaUploader = mediaUploader,
                progressUpdateHandler = this.progressUpdateHandler,
                onMessageAppended = onMessageAppended,
            )

        // Needs the repository, so it is created after it. The reverse link is set later through
        // setMessageDataSource.
        messageDataSource = MessageDataSource(attachedMessageContent, spec, repository, channelCache)

        bubbleSender =
            BubbleSender(
                repository = repository,
                messageDataSource = messageDataSource,
                validateMessage = ::validateMessage,
                isChannelBlocked = ::isChannelBlocked,
                onMessageAppended = onMessageAppended,
                logSendMessage = { logSendMessage(it) },
                mediaUploader = mediaUploader,
                uploadVideoBubbleManager = uploadVideoBubbleManager,
            )

        // Must follow messageDataSource, which it wraps. onMessageAppended and onLoadMoreCompleted
        // depend on it being set.
        autoScrollHelper = MessagesAutoScroller(messageDataSource)

        // Mirrors the data source's loading flag into showLoading. It uses .value, so emissions
        // must arrive on the main thread.
        messageDataSource.isLoadingViewVisible().observeForever {
            TDSLog.i("ChannelViewModel", "messageDataSource.isLoadingViewVisible: $it")
            _showLoading.value = it
        }

        // Completes the two-way link between repository and data source. Their constructors cannot
        // take each other, so one side is set after both exist.
        repository.setMessageDataSource(messageDataSource)
        // Registered last, when autoScrollHelper exists, because the callback scrolls through it.
        messageDataSource.setOnLoadMoreCompleted(onLoadMoreCompleted)
    }

    companion object
}
