/*
 * Backs a chat channel screen. It holds the channel, header, announcements, stickers, input panel
 * state, read counts and message bubbles as LiveData, and turns user actions and core service
 * events into repository calls. The init block builds the collaborators in a fixed order:
 * MediaUploader, then ChannelRepository, then MessageDataSource, then BubbleSender and
 * MessagesAutoScroller, and finally links the repository back to the data source. Server events
 * arrive through the TDSChannelListener overrides, which update LiveData and append bubbles. User
 * actions launch coroutines in viewModelScope that report failures through onErrorOccurred,
 * showToastHandler and telemetryTracker. onCleared undoes the listener and observer registrations
 * made in init.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.database.DatabaseRegistry
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.datasource.loadSuspendUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.InvalidMessageException
import com.yahoo.mobile.client.android.tripledots.exception.NullOrEmptyMessageIdException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.UserNotInChannelException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.CustomData
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.createBubbleReplySpec
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.isMuted
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.model.recall
import com.yahoo.mobile.client.android.tripledots.model.sortedById
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.toUpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.decodeFromHTML
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * channelId keys the listener registration, the repository and the single-channel peer lookup.
 * attachedMessageContent goes only to MessageDataSource. When channelDelegate is null,
 * postStyleableMessage posts nothing, and the upload notification factory fails its requireNotNull
 * check. extraDataSource decides whether user info comes from the host app or from the repository.
 */
internal class ChannelViewModel(
    val channelId: String,
    private val attachedMessageContent: TDSMessageContent? = null,
    val extraDataSource: MessageExtraDataSource? = null,
    private val channelDelegate: TDSChannelDelegate? = null,
    internal val spec: TDSChannelTabUiSpec,
    internal val tracker: ChannelTracker,
    internal val telemetryTracker: TelemetryTracker,
    ) : ViewModel(), TDSChannelListener {

    /**
     * Copies each non-null channel's type into _channelType. A null channel leaves the previous
     * type in place. It is attached with observeForever in init and detached in onCleared.
     */
    private val channelObserver: Observer<TDSChannel?>

    /**
     * One lambda is shared by ImageUploadHelper, ChannelRepository and BubbleSender, so every
     * appended bubble makes the same data source notify. It reads the lateinit messageDataSource
     * when it is called, so it only works once init has assigned that field.
     */
    private val onMessageAppended: (() -> Unit)
    var onMessageReceived: (() -> Unit)? = null
    /**
     * Supplies the index range of the rows currently on screen. While it is unset or returns null,
     * updateCurrentVisibleBubbles marks nothing dirty and does not notify.
     */
    var requestDisplayBubblesIndexRangeHandler: (() -> IntRange?)? = null
    var onDismiss: ((code: Long) -> Unit)? = null
    /**
     * While it is unset, every toast request in this class is dropped without a trace.
     */
    var showToastHandler: ((String, type: TDSToastType) -> Unit)? = null
    /**
     * The main error sink for user actions. Some paths only log to telemetry and never reach it,
     * such as appendReceivedMessageIfRequired, the send methods and getUserInfo.
     */
    var onErrorOccurred: ((error: Throwable) -> Unit)? = null
    /**
     * handleValidateError calls this instead of onErrorOccurred when the first error code is one
     * of the two blacklist codes.
     */
    var onSendingMessagePeerBlockedOccurred: (() -> Unit)? = null
    /**
     * handleUploadVideoProgressChanged passes the uploading bubble's list index here (−1 when the
     * bubble is not in currentMessages), not a percentage. The repository reads this field at call
     * time through a lambda. imageUploadHelper instead receives the value the field holds when it
     * is first used.
     */
    var progressUpdateHandler: ((progress: Int) -> Unit)? = null
    /**
     * Installed on messageDataSource at the end of init. The data source calls it after each page
     * load with the direction and the newly added bubbles.
     */
    private val onLoadMoreCompleted: (
        (LoadMoreDirection, usersMessageBubbles: List<MessageBubble>) -> Unit)

    /**
     * The register id that activeFetchDataJob was started for. cancelActiveFetchJobIfNeeded
     * compares it with the current id to decide whether a running fetch is stale.
     */
    private var registerIdForFetchingData: String? = null
    /**
     * At most one fetch (fetchData or fetchMiniChannelData) is tracked here. Both methods null it
     * again when their job finishes.
     */
    internal var activeFetchDataJob: Job? = null

    /**
     * Converts emoji feeling lists into maps for UPDATE_EMOJI_COUNT events, and builds the payload
     * that tagEmoji broadcasts.
     */
    private val feelingsConverter: JuikerFeelingsConverter by lazy { JuikerFeelingsConverter() }

    /**
     * Built on first use with requireNotNull(channel.value), so the first image upload must come
     * after a channel has loaded, or it throws IllegalArgumentException. The helper keeps the
     * channel object and the progressUpdateHandler it received at that moment, even if _channel
     * later holds a copy.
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

    /**
     * Created in init over messageDataSource. It runs immediate scrolls (scrollTo) and deferred
     * ones (scheduleNextScrollTo). loadMessagesForFirstPage consumes and clears its
     * lastViewedScrollTarget.
     */
    lateinit var autoScrollHelper: MessagesAutoScroller
    /**
     * Registered as this channel's listener in init and unregistered in onCleared. uploadVideo
     * also adds and removes a temporary listener on it.
     */
    private lateinit var service: CoreService
    /**
     * A snapshot of the environment property taken at construction. updateUserBehavior sends
     * nothing once PropertyRegistry no longer matches it.
     */
    private lateinit var property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>
    /**
     * Internal rather than private so that helper classes in this package can write the header
     * directly.
     */
    internal val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    val headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig
    /**
     * Written by getChannelWithInitialData, modifyChannel, the member count callbacks and the
     * notification and profile updates. The repository receives this same MutableLiveData as
     * channelLiveData.
     */
    private val _channel = MutableLiveData<TDSChannel?>()
    val channel: LiveData<TDSChannel?> = _channel
    internal val _channelType = MutableLiveData<TDSChannelType?>()
    val channelType: LiveData<TDSChannelType?> = _channelType
    /**
     * updateAnnouncement keeps the newest inserted announcements first, and replaces the whole
     * list on every change.
     */
    internal val _announcements = MutableLiveData<List<Announcement>>()
    val announcements: LiveData<List<Announcement>> = _announcements
    /**
     * Mirrors messageDataSource.isLoadingViewVisible. fetchMiniChannelData,
     * loadMessagesForFirstPage and onCleared also set it directly.
     */
    internal val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading
    private val _inputPanelStickers = MutableLiveData<List<StickerSet.StickerSuites>>()
    val inputPanelStickers: LiveData<List<StickerSet.StickerSuites>> = _inputPanelStickers
    /**
     * MUTED disables click events (see isClickEventEnabled). BLOCKED and MUTED come from
     * updateInputPanelStatusIfForbidden or mute events, and INITIAL comes from an unmute event.
     */
    internal val _inputPanelStatus = MutableLiveData<KeyboardPanel.Status>()
    val inputPanelStatus: LiveData<KeyboardPanel.Status> = _inputPanelStatus
    /**
     * True when the server has newer messages than the loaded list holds. While it is true,
     * appendReceivedMessageIfRequired drops live messages. refreshBubbles runs, and the hint is
     * cleared, from autoRefreshOnScrolledToBottom or refreshOrScrollToBottom.
     */
    private val _refreshHint = MutableLiveData<Boolean>()
    val refreshHint: LiveData<Boolean> = _refreshHint
    internal val _channelCanPin = MutableLiveData<Boolean>()
    val channelCanPin: LiveData<Boolean> = _channelCanPin
    private val _announcementRule = MutableLiveData<String>()
    val announcementRule: LiveData<String> = _announcementRule
    /**
     * Despite its name, onLoadMoreCompleted posts this after every completed page load, not only
     * the first.
     */
    internal val _onFirstPageLoadedEvent = MutableLiveData<Unit>()
    val onFirstPageLoadedEvent: LiveData<Unit> = _onFirstPageLoadedEvent
    /**
     * Keyed by message id. FetchReadCountInfoSuspendLambda merges its entries in.
     */
    internal val _messageReadCountMap = MutableLiveData<Map<String, Pair<Int, Int>>>()
    val messageReadCountMap: LiveData<Map<String, Pair<Int, Int>>> = _messageReadCountMap
    /**
     * The nullable busy flags below are registered as busy resources in functional test builds.
     * _addingAnnouncement and _deletingAnnouncement are set true by the requesting method and set
     * false when the matching system message arrives in onMessageReceived.
     */
    private val _addingAnnouncement = MutableLiveData<Boolean?>()
    private val _deletingAnnouncement = MutableLiveData<Boolean?>()
    private val _loadingReplySpec = MutableLiveData<Boolean?>()
    internal val _isCreatingStyleContent = MutableLiveData<Boolean?>()
    private val _isDeletingScheduleMessage = MutableLiveData<Boolean?>()
    internal val _isExtraLoading = MutableLiveData<Boolean?>()
    internal val _messageReadCountLoading = MutableLiveData<Boolean?>()
    /**
     * The guard flag of loadMessages. While it is true, further page loads are ignored.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    internal val _isVideoUploading = MutableLiveData<Boolean>()
    /**
     * The private setter keeps the instance fixed. The same cache is handed to the repository and
     * the data source, so cached messages, users, read info and lotteries are shared among the
     * three.
     */
    lateinit var channelCache: ChannelCache
        private set
    internal lateinit var partnerService: PartnerService
    internal lateinit var uploadVideoBubbleManager: UploadVideoBubbleManager
    internal lateinit var mediaUploader: MediaUploader
    internal lateinit var repository: ChannelRepository

    /**
     * Created in init after the repository it depends on, and given back to the repository as
     * repository.messageDataSource.
     */
    internal lateinit var messageDataSource: MessageDataSource
    internal lateinit var bubbleSender: BubbleSender

    /**
     * The order of steps matters. The callbacks are defined first because the collaborators
     * receive them. mediaUploader must exist before the repository and bubbleSender, the
     * repository before messageDataSource, and messageDataSource before bubbleSender,
     * autoScrollHelper and the reverse link.
     */
    init {

        channelObserver = Observer { channel ->
            TDSLog.i(TAG, "channelObserver:onChanged," +
                    ":channelId=${channel?.id}" +
                    ":type=${channel?.type}" +
                    ":name=${channel?.subject}")
            if (channel != null) {
                _channelType.value = channel.type
            }
        }

        onMessageAppended = {
            messageDataSource.notifyDataSetChanged("onMessageAppended()")
        }

        // Deduplication and the read-count fetch start before the notify, so the list is redrawn once,
        // with the settled data.
        onLoadMoreCompleted = { type, newBubbles ->
            TDSLog.i(TAG, "[onLoadMoreCompleted]:" +
                    "loadType=$type:" +
                    "bubblesSize=${newBubbles.size}")
            messageDataSource.distinctMessageBubbles()
            // The read counts of the new bubbles are fetched by the project's load-more handler.
            OnLoadMoreCompletedHandler(this).invoke(type, newBubbles)
            messageDataSource.notifyDataSetChanged("onLoadMoreCompleted()")
            _refreshHint.value = canLoadNextPage()
            _onFirstPageLoadedEvent.value = Unit
        }

        // copy() stores a separate Pair, so later changes to the environment's property do not
        // change this snapshot.
        property = TDSEnvironment.requireProperty().copy()
        service = TDSCoreServiceManager.getInternalCoreService()
        partnerService = service.partnerService
        uploadVideoBubbleManager = UploadVideoBubbleManager()
        // Each view model creates its own ChannelCache.
        channelCache = ChannelCache()

        // Busy resource registration only happens in functional test runs. Normal runs skip the
        // whole block.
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
                // _isExtraLoading is the only flag registered with false, not true.
                register("_isExtraLoading").busyOn(_isExtraLoading, false)
                // The read count flag is registered only when that test preference is on.
                if (PreferenceUtils.enableReadCountTest) {
                    register("_messageReadCountLoading").busyOn(_messageReadCountLoading, true)
                }
            }
        }

        // Registration happens before any channel is loaded, so events can arrive while _channel
        // is still null. The member count handlers then copy a null channel, and onMessageReceived
        // derives the read info type from null.
        service.registerChannelListener(this, this.channelId)

        // Set to true only when the host supplied a userDataSource. getUserInfo makes the same
        // choice between the app and the repository.
        channelCache.needRequestUserInfoFromApp = extraDataSource?.userDataSource != null

        // observeForever has no lifecycle owner, so the observer stays active until it is removed
        // explicitly.
        channel.observeForever(channelObserver)

        // The notification factory is called only when the uploader asks for a notification. At
        // that point a missing channelDelegate throws from requireNotNull.
        mediaUploader =
            MediaUploader(
                telemetryTracker = telemetryTracker,
                uploadNotificationFactory =
                    object : MediaUploader.UploadNotificationFactory {
                        // Each call reads the delegate's current videoUploadNotification.
                        override fun createNotification(): Notification {
                            return requireNotNull(channelDelegate).videoUploadNotification
                        }
                    },
            )

        // Init the repository of channel contents.
        repository =
            ChannelRepository(
                channelId = this.channelId,
                channelLiveData = _channel,
                dataDelegate = channelDelegate,
                spec = spec,
                channelCache = channelCache,
                webPageMetaLocalDataSource = WebPageMetaLocalDataSource(DatabaseRegistry.database.webPageMetaDao()),
                userDataSource = extraDataSource?.userDataSource,
                mediaUploader = mediaUploader,
                progressUpdateHandler = { progress -> this.progressUpdateHandler?.invoke(progress) },
                onMessageAppended = onMessageAppended,
            )

        // Needs the repository, so it is created after it. The reverse link is set below.
        messageDataSource = MessageDataSource(attachedMessageContent, spec, repository, channelCache)

        // validateMessage and isChannelBlocked are passed as function references, so every send is
        // checked by this view model's current channel type, spec and peer.
        bubbleSender =
            BubbleSender(
                repository = repository,
                messageDataSource = messageDataSource,
                isValidMessage = ::validateMessage,
                isChannelBlocked = ::isChannelBlocked,
                onMessageAppended = onMessageAppended,
                onMessageSent = { logSendMessage(it) },
                mediaUploader = mediaUploader,
                uploadVideoBubbleManager = uploadVideoBubbleManager,
            )

        // Needs messageDataSource, so it is created after it.
        autoScrollHelper = MessagesAutoScroller(messageDataSource)

        // Every visibility change of the data source's loading view is copied into _showLoading.
        messageDataSource.isLoadingViewVisible.observeForever {
            TDSLog.i("ChannelViewModel", "messageDataSource.isLoadingViewVisible: $it")
            _showLoading.value = it
        }

        // Closes the two-way link. The repository was built before the data source existed.
        repository.messageDataSource = messageDataSource
        // Installed last, because the handler uses messageDataSource and builds
        // OnLoadMoreCompletedHandler(this) on the fully initialised view model.
        messageDataSource.onLoadMoreCompleted = onLoadMoreCompleted
    }

    companion object {
        private const val TAG = "ChannelViewModel"
        private const val LOG_TAG = TAG
        /**
         * Used only in handleMediaMessageIfRequired for a single image: three steps of 20 each, so
         * progress reads 20, 40, 60 when it starts from 0.
         */
        private const val RETRY_COUNT = 3
        private const val RETRY_PROGRESS_STEP = 20
    }

    /**
     * The path for live messages. It checks, in order: the refresh hint, then message id and
     * display rules, then a read count fetch, then the repository's append check, and finally
     * caching, reply preview, emoji icon position and append inside a coroutine.
     */
    private fun appendReceivedMessageIfRequired(message: TDSMessage) {
        // While the hint is up, the loaded list does not reach the newest messages, so live
        // messages are left for the refresh to load.
        if (_refreshHint.value == true) {
            return
        }
        val bubble = MessageBubble(message, MessageBubble.SendingStatus.SENT)
        val messageId = message.messageId
        val messageContent = message.content
        // A message without an id or content, or whose content should not be shown in the channel,
        // causes no work at all, not even a read count fetch.
        if (messageId == null || messageContent == null || !messageContent.shouldDisplayInChannel()) {
            return
        }

        // Launched on its own, so read counts are fetched even when shouldAppendReceivedBubble
        // rejects the bubble below.
        viewModelScope.launch {
            fetchMessageReadCountInfoIfNeeded(listOf(bubble))
        }

        if (!repository.shouldAppendReceivedBubble(bubble)) {
            return
        }
        // Each step works on the same bubble before it is appended. Caching the message first lets
        // reply lookups find it, and the reply preview is set before the first draw.
        viewModelScope.launch {
            try {
                channelCache.saveCachedMessage(messageId, message)
                setReplyMessageUiSpec(bubble, message)
                messageDataSource.updateLastAddEmojiIconPosition(bubble)
                // Only when the data source reports the bubble as added does the code notify
                // listeners, remove duplicates and redraw. The refresh hint is recomputed in
                // either case.
                val appended = messageDataSource.appendMessageBubble(channel.value, bubble)
                if (appended) {
                    onMessageReceived?.invoke()
                    messageDataSource.distinctMessageBubbles()
                    messageDataSource.notifyDataSetChanged("onMessageReceived()")
                }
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
     * For example, if a fetch started for user A is still running and the registered user is now
     * B, the job is cancelled and cleared. If it is still A, the job is kept, and the caller's
     * isActive check then skips the new request.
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

    /**
     * Throws IllegalStateException through error() when the upload result is not a
     * PixelFrameVideoUploadResult. The message is marked as sent by myUserId, with sender and
     * displaySender both set to that id.
     */
    internal fun createVideoMessageFromResult(
        state: MediaUploader.UploadState.Completed,
        myUserId: String): TDSMessage {
        val result = state.result as? PixelFrameVideoUploadResult ?: error("video upload error")
        val resizeVideos = result.resizeVideos?.map { it.toTDSVideo() }
        val videoContent = TDSMessageContentVideo(
            id = result.id,
            src = TDSVideo(result.url, result.width, result.height),
            resizeVideos = resizeVideos,
            thumbnail = result.thumbnail?.toTDSVideoThumbnail()
        )
        val videoMessage = videoContent.createMessage()
        videoMessage.isSentByMe = true
        videoMessage.sender = myUserId
        videoMessage.displaySender = myUserId
        return videoMessage
    }

    /**
     * The fallback used by reportAbuse when no abuseReportDelegate is configured. Only when the
     * report succeeds are the confirmation toast shown and the click tracked.
     */
    private fun defaultAbuseReport(messageId : String) {
        TDSLog.i(TAG, "defaultAbuseReport called")
        viewModelScope.launch {
            try {
                repository.reportAbuseMessage(messageId)
                showToastHandler?.invoke(string(R.string.tds_message_bubble_popup_window_report_abuse_has_sent),
                    TDSToastType.NORMAL)
                tracker.logMessageClick(TrackLinkName.AbuseMessageSend.i13nValue)
            }
            catch (e: Throwable) {
                TDSLog.e(TAG, "[defaultAbuseReport]" + e.getStackTraceString())
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Messages without an event, or whose event has no id, start no lottery request.
     */
    private fun getLottery(message: TDSMessage, content: TDSMessageContent) {
        val event = message.event ?: return
        val id = event.id ?: return
        viewModelScope.launch {
            GetLotteryCoroutine(this@ChannelViewModel, id, content).run()
        }
    }

    /**
     * Broadcast channels and an empty id list both yield an empty sticker list without a network
     * call. The fetched suites are ordered by stickerIds, and any failure also posts an empty
     * list.
     */
    internal fun getStickersIfNeeded(channelType: TDSChannelType, stickerIds : List<String>) {
        viewModelScope.launch {
            try {
                if (stickerIds.isNotEmpty() && channelType != TDSChannelType.BROADCAST) {
                    _inputPanelStickers.value = repository.getStickers(stickerIds).stickerSuites.sortedById(stickerIds)
                }
                else {
                    _inputPanelStickers.value = emptyList()
                }
            }
            catch (e: Throwable) {
                TDSLog.e(TAG, "[getStickersIfNeeded]" + e.getStackTraceString())
                telemetryTracker.logEvent(e)
                _inputPanelStickers.value = emptyList()
            }
        }
    }

    /**
     * Broadcast channels split into host and audience screens by isOwner(). Any type other than
     * single, group or broadcast yields null.
     */
    internal fun getTrackScreen(channelType: TDSChannelType) : TrackScreen? {
        return when (channelType) {
            TDSChannelType.SINGLE -> TrackScreen.ChannelSingle
            TDSChannelType.GROUP -> TrackScreen.ChannelGroup
            TDSChannelType.BROADCAST -> if (channel.value?.isOwner() == true) {
                TrackScreen.ChannelBroadcastHost
            } else {
                TrackScreen.ChannelBroadcastAudience
            }
            else -> null
        }
    }

    /**
     * Without a loaded channel or channel type it returns before removing the uploading bubble or
     * deleting the file. A result that is not a PixelFrameVideoUploadResult throws to
     * handleUploadVideoState's caller.
     */
    private fun handleUploadVideoCompleted(task: MediaUploader.UploadTask, state: MediaUploader.UploadState.Completed, callback: TDSCallback<Uri>) {
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return

        val pixelResult = (state.result as? PixelFrameVideoUploadResult)
            ?: throw IllegalStateException("video upload error")

        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)

        // The send runs in a coroutine. removeUploadingBubble and deleteFileIfRequired below run
        // at once, without waiting for it, while the coroutine keeps its own reference to the
        // bubble.
        uploadingBubble?.let {
            viewModelScope.launch {
                try {
                    bubbleSender.sendVideoBubble(channel, channelType, it, pixelResult)

                    // send success! notify sending success to the caller.
                    callback.onSuccess(task.originalUri)
                    logSendMessage(it.message)
                }
                catch (e: Throwable) {
                    TDSLog.e(TAG, "[handleUploadVideoCompleted]" + e.getStackTraceString())

                    // A failed send after a successful upload is queued for retry keyed by the
                    // remote url. handleUploadVideoFailed keys its retries by the local file path
                    // instead.
                    pixelResult.url?.let { url ->
                        uploadVideoBubbleManager.addPendingRetryVideo(url, UploadVideoBubbleManager.VideoRetryInfo(task.originalUri, callback))
                    }

                    // The bubble stays in the list marked FAILED so the user can retry it.
                    it.sendingStatus = MessageBubble.SendingStatus.FAILED
                    messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Completed")
                    telemetryTracker.logEvent(e)
                }
            }
        }

        uploadVideoBubbleManager.removeUploadingBubble(task)
        task.deleteFileIfRequired()
    }

    /**
     * Marks the bubble as failed (if it is still tracked), stops tracking it, shows a generic
     * error toast, then reports state.error to the caller. When there is no error object, a
     * generated IllegalStateException is reported instead.
     */
    private fun handleUploadVideoFailed(task: MediaUploader.UploadTask, state: MediaUploader.UploadState.Error, callback: TDSCallback<Uri>) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        uploadingBubble?.let {
            it.sendingStatus = MessageBubble.SendingStatus.FAILED
            messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Error")
        }
        uploadVideoBubbleManager.removeUploadingBubble(task)
        showToastHandler?.invoke(string(R.string.tds_error_message_default), TDSToastType.ERROR)
        callback.onFailure(state.error ?: IllegalStateException("${task.originalUri} video upload error"))
        TDSLog.e(TAG, "video uploading error: ${state.error?.getStackTraceString()}")

        uploadVideoBubbleManager.addPendingRetryVideo(task.file.path, UploadVideoBubbleManager.VideoRetryInfo(task.originalUri, callback))
    }

    /**
     * Maps byte progress onto 0–95, leaving the rest for the send step. For example, 3,000,000 of
     * 6,000,000 bytes gives 95 × 0.5 = 47.5, which becomes 47.
     */
    internal fun handleUploadVideoProgressChanged(task: MediaUploader.UploadTask, progress : MediaUploader.UploadProgress) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        uploadingBubble?.let {
            val newProgressNumber = (95 * progress.bytesCurrent / progress.bytesTotal).toInt()
            // The index is only passed on when the whole-number progress changes, so repeated byte
            // updates within one percent cause no redraw.
            if (it.sendingProgress != newProgressNumber) {
                it.sendingProgress = newProgressNumber
                val index = messageDataSource.currentMessages.indexOf(it)
                progressUpdateHandler?.invoke(index)
            }
        }
        TDSLog.d(TAG, "upload bytes: ${progress.bytesCurrent}, task ${task.id}")
    }

    /**
     * Both terminal states clear _isVideoUploading before they are handled. Uploading states are
     * only logged, since progress comes through handleUploadVideoProgressChanged.
     */
    internal fun handleUploadVideoState(task: MediaUploader.UploadTask, state: MediaUploader.UploadState, callback: TDSCallback<Uri>) {
        when (state) {
            is MediaUploader.UploadState.Completed -> {
                _isVideoUploading.value = false
                handleUploadVideoCompleted(task, state, callback)
            }
            is MediaUploader.UploadState.Error -> {
                _isVideoUploading.value = false
                handleUploadVideoFailed(task, state, callback)
            }
            MediaUploader.UploadState.Uploading -> Unit
        }
        TDSLog.d(TAG, "upload state ${state.javaClass.canonicalName} , task ${task.id}")
    }

    /**
     * Every validation error is logged and tracked. Only the two blacklist codes go to the
     * peer-blocked callback, and all others go to onErrorOccurred.
     */
    private fun handleValidateError(error: Throwable) {
        TDSLog.e(TAG, "[handleValidateError]" + error.getStackTraceString())
        telemetryTracker.logEvent(error)

        when (error.getFirstErrorCode())
        {
            TDSErrorCode.IM_BLACKLIST_BLOCK_BY_RECEIVER, TDSErrorCode.IM_BLACKLIST_BLOCK_RECEIVER ->
                onSendingMessagePeerBlockedOccurred?.invoke()
            else -> onErrorOccurred?.invoke(error)
        }
    }

    /**
     * Only one page load runs at a time. A call made while _isLoading is true is dropped, not
     * queued. invokeOnCompletion clears the flag whether the load finished, failed or was
     * cancelled.
     */
    private fun loadMessages(
        direction: LoadMoreDirection,
        pageToken: PageToken,
        isRefresh: Boolean
    ) {
        if (_isLoading.value == true) return
        _isLoading.value = true

        viewModelScope.launch {
            LoadMessagesCoroutine(this@ChannelViewModel, direction, pageToken, isRefresh).invoke()
        }.invokeOnCompletion {
            _isLoading.value = false
        }
    }

    /**
     * Messages with no type are not tracked. When no channel is loaded, the channel id and subject
     * are logged as null.
     */
    private fun logSendMessage(message: TDSMessage?) {
        message?.type?.let {
            val channelValue = channel.value
            tracker.logSendMessage(channelValue?.id, channelValue?.subject, it)
        }
    }

    /**
     * Fields missing from the system message keep their current values, and an empty endTs counts
     * as missing. When no channel is loaded, _channel becomes null and the header title and endTs
     * are copied as null.
     */
    private fun modifyChannel(channel: TDSMessageContentSystem.Channel) {
        val modifiedChannel = this.channel.value?.let {
            it.copy(
                subject = channel.subject ?: it.subject,
                imageUrl = channel.imageUrl ?: it.imageUrl,
                endTs = (channel.endTs?.ifEmpty { null } ?: it.endTs)
            )
        }
        _channel.value = modifiedChannel

        _headerConfig.value = headerConfig.value?.copy(
            title = modifiedChannel?.subject,
            endTs = modifiedChannel?.endTs
        )
        messageDataSource.notifyDataSetChanged("modifyChannel()")
    }

    /** Posts the created styleable content in place of its pending bubble. */
    private fun postMessageWithRetry(
        content: TDSMessageContentText,
        pendingBubble: MessageBubble,
        delegate: TDSChannelDelegate,
        error: Throwable? = null
    ) {
        // The pending placeholder is removed first so the real post does not appear next to it.
        // postMessage then applies its usual broadcast-owner check.
        messageDataSource.removeMessageBubble(pendingBubble)
        postMessage(content.createMessage())
        messageDataSource.notifyDataSetChanged("postStyleableMessage")
    }

    /**
     * Runs LoadMessagesErrorCoroutine synchronously on the caller's thread.
     */
    internal fun reportLoadMessagesFailure(source: LoadMessagesCoroutine, channel: TDSChannel?, error: Throwable) {
        LoadMessagesErrorCoroutine(this, channel, error).run()
    }

    /** Fetches the read counts in chunks of 10 ids and merges them into messageReadCountMap. */
    private suspend fun fetchReadCountInfo(messageIds: List<String>) = coroutineScope {
        FetchReadCountInfoSuspendLambda(this@ChannelViewModel, messageIds).run(this)
    }

    /**
     * Reloads with isRefresh true. If a page load is already running, loadMessages drops this call
     * but the scheduled scroll target stays set.
     */
    private fun refreshBubbles() {
        // Scroll to the last read message after refreshing
        autoScrollHelper.scheduleNextScrollTo(ScrollTarget.LastReadMessage())
        loadMessages(LoadMoreDirection.PrevPage, PageToken.ByMessageId(""), true)
    }

    /**
     * Works on a copy of the current list and always posts a new list. For example, with current
     * [A, B], Insert [C, D] gives [D, C, A, B]; Update replaces entries by id in place and ignores
     * unknown ids; Delete removes every entry whose id appears in the input. A null input changes
     * nothing.
     */
    internal fun updateAnnouncement(announcements: List<Announcement>?, status: AnnouncementStatus) {
        announcements ?: return
        val target = _announcements.value?.toMutableList() ?: mutableListOf()
        when (status) {
            AnnouncementStatus.Update -> {
                for (i in 0 until target.size) {
                    val updated = announcements.find { it.id == target[i].id  }
                    if (updated != null) {
                        target[i] = updated
                    }
                }
            }
            AnnouncementStatus.Insert -> {
                target.addAll(0, announcements.reversed())
            }
            AnnouncementStatus.Delete -> {
                target.removeAll { existing -> announcements.any { it.id == existing.id } }
            }
        }

        _announcements.value = target
    }

    /**
     * The blacklist check wins over mute. When neither applies, the status is left unchanged, not
     * reset to INITIAL.
     */
    internal fun updateInputPanelStatusIfForbidden(channel: TDSChannel) {
        if (_headerConfig.value?.isInBlacklist == true) {
            _inputPanelStatus.value = KeyboardPanel.Status.BLOCKED
            return
        }

        val meInMembers = channel.meInMembers
        if (meInMembers != null && meInMembers.isMuted) {
            _inputPanelStatus.value = KeyboardPanel.Status.MUTED
        }
    }

    /**
     * Called when the list reaches the bottom. It reloads only if newer messages were flagged,
     * then drops the hint.
     */
    fun autoRefreshOnScrolledToBottom() {
        if (_refreshHint.value == true) {
            refreshBubbles()
            _refreshHint.value = false
        }
    }

    /**
     * Failures go to onErrorOccurred and telemetry. Success produces no callback or toast.
     */
    fun banUser(userId: String) {
        viewModelScope.launch {
            try {
                repository.banChannelMembers(listOf(userId), true)
            } catch (e: Throwable) {
                TDSLog.e("ChannelViewModel", "[banUser]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and lets exceptions reach the caller. Only a successful cancel
     * updates the lottery cache.
     */
    suspend fun cancelLotteryEvent(
        eventId: String,
        cancelReason: String
    ) {
        withContext(Dispatchers.IO) {
            val lottery = repository.cancelLottery(eventId, cancelReason)
            channelCache.saveCachedLottery(eventId, lottery)
        }
    }

    /**
     * Posts whether the message still exists for the current user, or false on error.
     * */
    fun checkMessageExistedForCurrentUser(message: TDSMessage): LiveData<Boolean> =
        MutableLiveData<Boolean>().also { result ->
            viewModelScope.launch {
                // The result LiveData is new for each call and receives exactly one value.
                try {
                    result.value = repository.isMessageExistedForCurrentUser(message)
                } catch (e: Throwable) {
                    telemetryTracker.logEvent(e)
                    result.value = false
                }
            }
        }

    /**
     * Suspends until the delegate answers or the coroutine is cancelled. In both answers the
     * continuation is resumed first and the message is posted afterwards. On failure the original
     * content is posted, and the exception then reaches postStyleableMessage's catch, where it is
     * only logged.
     */
    private suspend fun createStyleableContentAndPost(
        content: TDSMessageContentText,
        pendingBubble: MessageBubble,
        delegate: TDSChannelDelegate
    ) {
        _isCreatingStyleContent.value = true
        suspendCancellableCoroutine<Unit> { continuation ->
            val callback: TDSCallback<TDSMessageContentText?> = object: TDSCallback<TDSMessageContentText?> {
                override fun onSuccess(response: TDSMessageContentText?) {
                    // A null answer posts the original content, as the delegate's contract allows.
                    val styleableContent = response ?: content
                    // The isActive check keeps a late or repeated callback from resuming the
                    // continuation a second time, which would throw.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                    _isCreatingStyleContent.value = false
                    postMessageWithRetry(
                        styleableContent,
                        pendingBubble,
                        delegate
                    )
                }

                override fun onFailure(throwable: Throwable) {
                    val e = throwable
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                    _isCreatingStyleContent.value = false
                    val styleableContent = content
                    postMessageWithRetry(
                        styleableContent,
                        pendingBubble,
                        delegate,
                        e
                    )
                }
            }
            // The delegate receives a copy of the content. Its cancellable handle is cancelled if
            // the waiting coroutine is cancelled.
            val cancellable = delegate.createStyleableContent(content.copy(), callback)
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }

    /**
     * On success the list is updated from the server's response. _deletingAnnouncement is cleared
     * only when the DELETE_CHANNEL_ANNOUNCEMENT system message arrives. On failure the current
     * list is posted again so observers redraw it.
     */
    fun deleteAnnouncement(announcementIds: List<String>) {
        viewModelScope.launch {
            try {
                _deletingAnnouncement.value = true
                val announcements = repository.deleteAnnouncement(channelId, announcementIds)
                updateAnnouncement(announcements.announcements, AnnouncementStatus.Delete)
            } catch (throwable: Throwable) {
                TDSLog.e(
                    TAG,
                    "[deleteAnnouncement]${throwable.getStackTraceString()}"
                )
                _announcements.value = announcements.value
                onErrorOccurred?.invoke(throwable)
                telemetryTracker.logEvent(throwable)
            }
        }
    }

    /**
     * Returns a fresh LiveData that receives true on success or false on failure.
     * _isDeletingScheduleMessage is cleared in finally either way.
     */
    fun deleteScheduleMessage(messageIds: List<String>): LiveData<Boolean> {
        var mutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
        _isDeletingScheduleMessage.value = true
        viewModelScope.launch {
            try {
                partnerService.deleteScheduleMessage(messageIds)
                mutableLiveData.value = true
            } catch (e: Throwable) {
                telemetryTracker.logEvent(e)
                mutableLiveData.value = false
            } finally {
                _isDeletingScheduleMessage.value = false
            }
        }
        return mutableLiveData
    }

    /**
     * Does nothing unless the channel has read count analytics enabled. Messages with an empty id,
     * or sent before the configured start time, are left out, and a missing send time counts as 0,
     * so such messages are always excluded.
     */
    internal suspend fun fetchMessageReadCountInfoIfNeeded(bubbleMessages: List<MessageBubble>) {
        if (channel.value.isReadCountAnalyticsEnabled) {
            val messageIds = bubbleMessages
                .filter { message ->
                    val messageSendTime = message.message?.sendTime ?: 0L
                    val messageId = message.message?.messageId ?: ""
                    messageId.isNotEmpty() && messageSendTime >= Constants.JUIKER_READ_COUNT_START_DATE.timeInMillis
                }
                .map { it?.message?.messageId ?: "" }
            // The read count requests run on the IO dispatcher. fetchReadCountInfo then splits the
            // ids into chunks.
            withContext(TDSDispatchers.IO) {
                fetchReadCountInfo(messageIds)
            }
        }
    }

    /**
     * Only group channels are left, so other types return without a request. Failures are
     * reported, not thrown.
     */
    suspend fun exitChannel() {
        try {
            if (channelType.value != TDSChannelType.GROUP) {
                return
            }
            repository.leaveChannel()
        } catch (throwable: Throwable) {
            TDSLog.e(
                TAG,
                "[exitChannel]${throwable.getStackTraceString()}"
            )
            onErrorOccurred?.invoke(throwable)
            telemetryTracker.logEvent(throwable)
        }
    }


    fun fetchData() {
        // After this call activeFetchDataJob is either null, or still running for the same
        // register id.
        cancelActiveFetchJobIfNeeded()
        if (activeFetchDataJob?.isActive == true) return

        // The id is recorded before launching, so a later call can tell whether this fetch belongs
        // to a different user.
        val currentRegisterId = UserProfileRegistry.currentRegisterId
        registerIdForFetchingData = currentRegisterId
        TDSLog.i(TAG, "fetchData(): registerId=$currentRegisterId")
        // Only one fetch job is tracked. A running one for the same user skips this call, one for
        // another user is cancelled before this launch, and the
        // finally block clears the reference so a finished fetch is not cancelled again.
        // runFetchData loads the channel, its header, first page and stickers, and clears
        // activeFetchDataJob when it ends.
        activeFetchDataJob = viewModelScope.launch {
            runFetchData(currentRegisterId.orEmpty())
        }
    }

    /**
     * A lighter form of fetchData. It refreshes the API token, loads the channel with its initial
     * data, and appends only the latest message through the usual live message checks.
     */
    fun fetchMiniChannelData() {
        // Cancel the active fetch job
        cancelActiveFetchJobIfNeeded()
        if (activeFetchDataJob?.isActive == true) return

        val registerId = UserProfileRegistry.currentRegisterId
        registerIdForFetchingData = registerId
        TDSLog.i(TAG, "fetchMiniChannelData(): registerId=$registerId")
        activeFetchDataJob = viewModelScope.launch {
            try {
                _showLoading.value = true
                ApiClient.fetchAndUpdateToken()
                val channel = getChannelWithInitialData()
                _channel.value = channel
                val message = repository.getLatestMessageOrNull()
                message?.let {
                    appendReceivedMessageIfRequired(it)
                }

            } catch (throwable: Throwable) {
                // On the JVM, coroutine cancellation throws this same CancellationException type,
                // so a cancelled fetch is only logged and not reported as an error.
                if (throwable is CancellationException) {
                    TDSLog.i(TAG, "fetchData(): cancelled, registerId=")
                } else {
                    TDSLog.e(
                        TAG,
                        "[fetchMiniChannelData]${throwable.getStackTraceString()}"
                    )
                    onErrorOccurred?.invoke(throwable)
                    telemetryTracker.logEvent(throwable)
                }
            } finally {
                // Loading is hidden and the tracked job cleared whether the fetch succeeded,
                // failed or was cancelled.
                _showLoading.value = false
                activeFetchDataJob = null
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns the server's cancel reasons. Errors propagate to the
     * caller.
     */
    suspend fun getCancelReasons(): List<String>? {
        return withContext(Dispatchers.IO) {
            repository.getLotteryCancelReasons().cancelReasons
        }
    }

    /**
     * Builds the channel in three steps: it fetches it, adds the current user as its only member,
     * and adds admins for group and broadcast channels. The result is posted to _channel and
     * returned. Only step one, and a banned or non-member error in step two, can make it throw.
     */
    internal suspend fun getChannelWithInitialData(): TDSChannel {
        // Get channel from server
        val channel = try {
            repository.getChannel()
                    ?: throw IllegalStateException("Can't find this channel")
        } catch (e: Throwable) {
            // peerUserId is only non-null when a user is registered and the partner service can
            // derive a peer from this channel id.
            val singleTypeChannelPeerId: String? = peerUserId

            if (!singleTypeChannelPeerId.isNullOrEmpty() && UserProfileRegistry.isAccessibleSingleChannel(channelId)) {
                // An accessible single type channel is still opened when the server can't return it.
                TDSChannel(type = TDSChannelType.SINGLE)
            } else {
                throw e
            }
        }

        var resultChannel = try {
            when (channel.type) {
                // For a broadcast channel, the user is added as a member before the member lookup.
                TDSChannelType.BROADCAST -> repository.postChannelMember()
                else -> {}
            }

            val meInChannel = repository.getMeInMembers(channelId)
            // members is replaced by a list holding only the current user's own member entry.
            channel.copy(
                    members = listOf(meInChannel)
            )
        } catch (e: Throwable) {
            // Only banned or non-member errors stop loading; otherwise the bare channel is used
            if (e.getFirstErrorCode() == TDSErrorCode.IM_USER_STATUS_HAS_BANNED ||
                    e.getFirstErrorCode() == TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER) {
                throw e
            }
            channel
        }

        // The switch uses the type from the first step. Single channels never request admins.
        when (channel.type) {
            TDSChannelType.BROADCAST, TDSChannelType.GROUP -> {
                try {
                    val adminsInMembers = repository.getAdminsInMembers(channelId)
                    resultChannel = resultChannel.copy(
                            admins = adminsInMembers
                    )
                } catch (e: Throwable) {
                    // Admin list is optional; keep the channel without it
                }
            }
            else -> {}
        }

        // Posted only after all steps, so observers see the complete channel once.
        _channel.value = resultChannel
        return resultChannel
    }

    /**
     * A getter, so each read returns messageDataSource's watcher.
     */
    val displayBubbles: LiveData<List<MessageBubble>> get() {
        return messageDataSource.messageBubblesWatcher
    }

    /**
     * Recomputed on each access from the registered user. It is null when nobody is registered or
     * no peer can be derived.
     */
    val peerUserId: String? get() {
        val meId = UserProfileRegistry.currentRegisterId ?: return null
        return partnerService.getPeerIdFromSingleTypeChannelId(channelId, meId)
    }

    val replyMessagePreview: LiveData<ReplyMessageViewUiSpec> get() {
        return bubbleSender.repliedMessage
    }

    /**
     * Each read of this property creates a new LiveData and starts a new request. The LiveData
     * gets no value unless the channel is a broadcast owned by the current user. Otherwise it
     * holds the size of the returned schedule list, or 0 on failure.
     */
    val scheduleMessagesCount: LiveData<Int> get() {
        val liveData = MutableLiveData<Int>()

        viewModelScope.launch {
            if (this@ChannelViewModel.channelType.value != TDSChannelType.BROADCAST) return@launch
            val channel = this@ChannelViewModel.channel.value ?: return@launch
            if (!channel.isOwner()) return@launch

            val result = kotlin.runCatching {
                repository.getScheduleMessagesByTimestamp(
                        now(),
                        false,
                        10,
                        false
                )
            }

            result.fold(
                    onSuccess = {
                        liveData.value = it.size
                    },
                    onFailure = {
                        TDSLog.e("ChannelViewModel", "[getScheduleMessagesCount]" + getStackTraceString(it))
                        telemetryTracker.logEvent(it)
                        liveData.value = 0
                    }
            )
        }

        return liveData
    }

    /**
     * Looks in the cache first. On a miss it asks the repository, or the host app when
     * extraDataSource provides a userDataSource, in which case only the first returned user is
     * used. Every result is written back to the cache. Any failure, including an empty app
     * response, yields null.
     */
    internal suspend fun getUserInfo(bubble: MessageBubble) : UserInfo? {
        TDSLog.d(TAG, "requestUserInfo: displaySender=${bubble.message?.displaySender}")
        val displaySender = bubble.message?.displaySender ?: bubble.message?.sender ?: return null
        val userDataSource = extraDataSource?.userDataSource
        val userInfoFromCache = this.channelCache.getUserInfoOrNull(displaySender)

        return try {
            if (userDataSource == null) {
                userInfoFromCache ?: repository.getUserInfo(displaySender)
            } else {
                TDSLog.d(TAG, "[RequestUserInfoFromApp] call requestUserInfo() due to userDataSource provided by TDSChannelTabConfig")
                userInfoFromCache ?: userDataSource.loadSuspendUserProfilesFromApp(listOf(displaySender)).let { user ->
                    UserInfo.fromImUser(user.first())
                }
            }.also {
                channelCache.saveCachedUserInfo(displaySender, it)
            }
        } catch (error: Throwable) {
            TDSLog.e(TAG, "[getUserInfo]${error.getStackTraceString()}")
            telemetryTracker.logEvent(error)
            null
        }
    }



    /**
     * Uploads the video and image contents of a list of messages and reports the upload progress.
     * @param messages List of messages to process.
     * @param callback A ProgressCallback<Unit> to update the progress.
     * */
    suspend fun handleMediaMessageIfRequired(
        messages: List<TDSMessage>,
        callback: ProgressCallback<Unit>?
    ): List<TDSMessage> {
        // The caller's list is copied. Video entries are replaced by their uploaded message when
        // the upload returns one.
        val updatedMessages = messages.toMutableList()
        var currentMediaIndex = 0

        // This list of media messages is used only for its size, which sets each item's share of
        // the 95 points of progress.
        val mediaMsgPositionMap = updatedMessages
            .filter { it.content is TDSMessageContentVideo || it.content is TDSMessageContentImage }
        val mediaMsgSize = mediaMsgPositionMap.size
        // With no media the progress jumps straight to 95.
        if (mediaMsgSize == 0) callback?.onProgressUpdated(95)

        // Items are handled one after another, since each upload suspends. currentMediaIndex holds
        // the progress accumulated so far, not a list position.
        updatedMessages.forEachIndexed { index, message ->
            when (val content = message.content) {
                is TDSMessageContentVideo -> {
                    // The progress reached before this video, used as the base for all of its
                    // callbacks.
                    val videoBaseProgress = currentMediaIndex
                    val handler = object : ProgressCallback<Unit> {
                        override fun onProgressUpdated(percent: Int, data: Unit?, msg: String?) {
                            // Each callback sets this item's share of 95 scaled by the reported
                            // percent, on top of the progress before this item. With 2 media
                            // items, a 50% report adds (47.5 × 0.5) = 23 after truncation.
                            currentMediaIndex = videoBaseProgress + ((95.0 / mediaMsgSize) * (percent.toDouble() / 100.0)).toInt()
                            val videoProgress = (
                                currentMediaIndex.coerceAtLeast(0)
                                    .coerceAtMost(95)
                                )
                            callback?.onProgressUpdated(videoProgress, data, msg)
                        }
                    }
                    // Returns null when the video has no local uri, so the original message is
                    // kept unchanged.
                    val uploadMessage =
                        uploadAndCreateVideoMessage(content, handler)
                    uploadMessage?.run {
                        updatedMessages[index] = this
                    }
                }

                is TDSMessageContentImage -> {
                    // Trigger upload
                    uploadAndUpdateImageMessage(MessageBubble(message), false)
                    // Send progress
                    if (mediaMsgSize == 1) {
                        // A lone image gets three steps of 20, each 300 ms apart, and this path is
                        // not capped at 95.
                        repeat(RETRY_COUNT) {
                            currentMediaIndex += RETRY_PROGRESS_STEP
                            callback?.onProgressUpdated(currentMediaIndex)
                            delay(300)
                        }
                    } else {
                        // Each of several images adds an equal integer share. With two images that
                        // is 47 each, so progress reads 47 then 94, and it never goes above 95.
                        currentMediaIndex += (95 / mediaMsgSize)
                        val imageProgress =
                            currentMediaIndex.coerceAtMost(95)
                        callback?.onProgressUpdated(imageProgress)
                    }
                }

                else -> {}
            }
        }
        return updatedMessages
    }

    /**
     * Clears the reply preview that bubbleSender keeps for the input panel.
     */
    fun hideReplyMessagePreview() {
        bubbleSender.clearRepliedMessage()
    }

    /**
     * Only MUTED disables click events. A BLOCKED panel still counts as enabled.
     */
    fun isClickEventEnabled() = _inputPanelStatus.value != KeyboardPanel.Status.MUTED

    /**
     * Only a non-admin in a group channel leaves, and only when the spec enables auto exit. With
     * no channel loaded, isAdmin counts as false.
     */
    suspend fun leaveChannelIfRequired() {
        val type = channelType.value
        val isAdmin = channel.value?.isAdmin(UserProfileRegistry.currentRegisterId) ?: false
        if (type == TDSChannelType.GROUP && !isAdmin && spec.enableAutoExitChannel) {
            exitChannel()
        }
    }

    /**
     * Only single channels can be blocked here, and everything else returns false. It validates a
     * throwaway text message against the peer. Any validation failure, not only a blacklist one,
     * counts as blocked and goes through handleValidateError.
     */
    suspend fun isChannelBlocked(): Boolean {
        val value = channel.value ?: return false

        if (value.type != TDSChannelType.SINGLE) {
            return false
        }

        val blockedText = "fake message which checks the channel is blocked or not"
        return try {
            // For the single chat case, we will use a "fake message" to check if the chat is blocked or not.
            val channelId =
                repository.ensureChannelExists(TDSChannelType.SINGLE)
            val fakeMessage =
                TDSMessageContentText(blockedText).createMessage()
            // The last argument marks the throwaway message as not scheduled.
            repository.validateMessage(
                fakeMessage,
                peerUserId,
                spec.badWordTreatment,
                channelId,
                false,
            )
            false
        } catch (e: Throwable) {
            handleValidateError(e)
            true
        }
    }

    /**
     * Fills the announcement's description with its creator's nickname, or an empty name if the
     * nickname is null. In anonymous channels the nickname comes from the first matching channel
     * member, otherwise from the creator's user info. The announcement object is changed in place
     * and then merged back with Update.
     */
    fun loadAnnouncementDescription(announcement: Announcement) {
        val creatorId = announcement.creatorId ?: return
        val type = channelType.value ?: return
        // Source names are resolved only for group and broadcast channels; other types keep their
        // description unchanged.
        if (type == TDSChannelType.GROUP || type == TDSChannelType.BROADCAST) {
            viewModelScope.launch {
                try {
                    if (channel.value?.isAnonymous == true) {
                        val members = repository.getChannelMembers(channelId, creatorId)
                        announcement.description =
                            string(
                                R.string.tds_channel_announcements_source,
                                members[0].nickname ?: ""
                            )
                    } else {
                        val userInfo = repository.getUserInfo(creatorId)
                        announcement.description =
                            string(
                                R.string.tds_channel_announcements_source,
                                userInfo.nickname ?: ""
                            )
                    }
                    updateAnnouncement(listOf(announcement), AnnouncementStatus.Update)
                } catch (t: Throwable) {
                    TDSLog.e(TAG, "[loadAnnouncementDescription]${t.getStackTraceString()}")
                    onErrorOccurred?.invoke(t)
                    telemetryTracker.logEvent(t)
                }
            }
        }
    }

    /**
     * Loads the localized announcement rules text into announcementRule. Failures are reported
     * through onErrorOccurred.
     */
    fun loadAnnouncementRules() {
        viewModelScope.launch {
            try {
                val rule = repository.getLocalization(L10nString.KeyType.ANNOUNCEMENT_RULES)
                _announcementRule.value = rule
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[loadAnnouncementRules]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            }
        }
    }

    /**
     * Only announcements whose attributes mark them as campaign messages get a title load. Others
     * return at once.
     */
    fun loadAnnouncementTitle(announcement: Announcement) {
        if (announcement.attributes?.msgType != TDSMessageType.CAMPAIGN.value) {
            return
        }

        viewModelScope.launch {
            // The title comes from the campaign message's extra, as the project's coroutine loads it.
            LoadAnnouncementTitleCoroutine(this@ChannelViewModel, announcement).run()
        }
    }

    /**
     * Failures keep the previous header. Cancellation is swallowed without a report.
     */
    internal suspend fun loadHeaderConfig(channel: TDSChannel, channelType: TDSChannelType) {
        try {
            _headerConfig.value = repository.getHeaderConfig(channelType, channel, peerUserId)
        } catch (t: Throwable) {
            if (t !is CancellationException) {
                TDSLog.e(TAG, "[loadHeaderConfig]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            }
        }
    }

    /**
     * Returns a fresh LiveData that receives either Succeed with the message or Failed with the
     * error.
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
    internal suspend fun loadMessagesForFirstPage(channel: TDSChannel) {
        // An empty list means a first open. A non-empty one means the screen returns to messages
        // that are already loaded.
        val existingList = messageDataSource.currentMessages
        if (existingList.isEmpty()) {
            val target = autoScrollHelper.lastViewedScrollTarget
            val lastReadTimestamp = channel.lastReadTimestamp
            val defaultScrolledMessageId = spec.defaultScrolledToMessageId
            val messageStartPosition = spec.messageStartPosition

            // The first matching case wins: a saved scroll target, then the spec's default
            // message, then the unread position when a last read time is known, then the latest
            // page.
            when {
                target != null -> {
                    scrollToMessage(target.id, ScrollType.OPEN_FROM_DEFAULT, target.offsetFromTop, target.animateHighlight)
                    // The saved target is cleared after use, so a later first-page load does not
                    // jump to it again.
                    autoScrollHelper.lastViewedScrollTarget = null
                }
                defaultScrolledMessageId != null -> {
                    scrollToMessage(defaultScrolledMessageId, ScrollType.OPEN_FROM_DEFAULT)
                }
                messageStartPosition == TDSMessageStartPosition.UNREAD && lastReadTimestamp != null -> {
                    // BiDirection loads messages on both sides of the last read time.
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
            // The hint shows only when the newest server message differs from the last sent one
            // loaded here and would be displayed in the channel.
            if (latestMessage != null
                && latestMessage.messageId != messageId
                && latestMessage.content?.shouldDisplayInChannel() == true) {
                _refreshHint.setValue(true)
            }
        }
    }

    /**
     * A blocked channel ends the request before anything is posted. On success _addingAnnouncement
     * is cleared by the ADD_CHANNEL_ANNOUNCEMENT system message in onMessageReceived, and on
     * failure it is cleared here.
     */
    fun makeAsAnnouncement(bubble: MessageBubble) {
        val message = bubble.message ?: return
        viewModelScope.launch {
            try {
                _addingAnnouncement.setValue(true)
                if (isChannelBlocked()) {
                    return@launch
                }
                val anc = Announcement.fromMessage(message)
                repository.postAnnouncement(channelId, anc)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[makeAsAnnouncement]" + e.getStackTraceString())
                _addingAnnouncement.value = false
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Removes the registrations made in init, cancels pending uploads and drops all uploading
     * bubbles and retry data before the ViewModel is cleared.
     */
    override fun onCleared() {
        service.unregisterChannelListener(this, channelId)
        channel.removeObserver(channelObserver)
        mediaUploader.cancelUploadingTasks()
        uploadVideoBubbleManager.clearAll()
        _showLoading.setValue(false)

        super.onCleared()
    }

    /**
     * Only group channels react. The channel is copied with the new total, which is null if no
     * channel is loaded yet, and the header is rebuilt from it.
     */
    override fun onMemberCountChanged(channelId: String, memberTotal: Long) {
        val channel = this.channel.value
        val channelType = this.channelType.value ?: TDSChannelType.UNKNOWN
        if (channelType == TDSChannelType.GROUP) {
            // Update header config with latest member count
            val newChannel = channel?.copy(memberTotal = memberTotal)
            _channel.setValue(newChannel)
            viewModelScope.launch {
                try {
                    val headerConfig = repository.getHeaderConfig(channelType, newChannel, peerUserId)
                    _headerConfig.setValue(headerConfig)
                } catch (e: Throwable) {
                    TDSLog.e(TAG, "[onMemberCountChanged]" + e.getStackTraceString())
                    telemetryTracker.logEvent(e)
                }
            }
        }
    }

    /**
     * Applies a delta to the current total, with a missing channel counting as 0. For example, 12
     * members with a difference of −1 gives 11. Only group channels update the channel and rebuild
     * the header.
     */
    override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
        val currentChannel = channel.value
        val currentChannelType = channelType.value ?: TDSChannelType.UNKNOWN

        when (currentChannelType) {
            TDSChannelType.GROUP -> {
                val memberTotal = currentChannel?.memberTotal ?: 0L
                val newMemberTotal = memberTotal + difference
                val newChannel = currentChannel?.copy(memberTotal = newMemberTotal)

                _channel.value = newChannel

                viewModelScope.launch {
                    try {
                        val headerConfig = repository.getHeaderConfig(
                            currentChannelType,
                            newChannel,
                            peerUserId,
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


    /**
     * requireRegisterId throws when no user is registered, and that failure is only logged. Kicks
     * that do not name the current user are ignored.
     */
    override fun onMemberKicked(channelId: String, userIds: List<String>) {
        viewModelScope.launch {
            try {
                val currentUserId = UserProfileRegistry.requireRegisterId()

                if (userIds.contains(currentUserId)) {
                    // Broadcast channels report the same not-member request error that the server
                    // would return. Other types report UserNotInChannelException.
                    val error = when (channelType.value) {
                        TDSChannelType.BROADCAST -> {
                            val errorType =
                                TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER
                            TDSRequestException.Factory.createRequestException(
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

    /**
     * Only the last loaded bubble with the recalled id is changed. A message that is not in the
     * loaded list is ignored.
     */
    override fun onMessageRecalled(
        channelId: String,
        recallMessageId: String,
        recallStatus: TDSMessage.RecallStatus?
    ) {
        val recallMessageBubble =
            messageDataSource.currentMessages.lastOrNull { it.message?.messageId == recallMessageId }

        recallMessageBubble?.let { bubble ->
            bubble.message?.recall(recallStatus)

            // Only visible bubbles with the same id are marked dirty before the redraw.
            updateCurrentVisibleBubbles { visibleBubble ->
                visibleBubble.message?.messageId == recallMessageId
            }
        }
    }

    /**
     * Every message, system ones included, first updates read info with its send time. Some system
     * actions (channel update, mute, unmute, emoji count) return early. Announcement actions also
     * append their message. Event content triggers a lottery load before the append.
     */
    override fun onMessageReceived(channelId: String, message: TDSMessage) {
        TDSLog.i(TAG, "onMessageReceived: $channelId, message: $message")

        // Updates read info when received a new message
        putReadInfo(message.sendTime, channel.value.toUpdateReadInfoType())

        (message.content as? TDSMessageContentSystem)?.let { contentSystem ->
            TDSLog.i(TAG, "onMessageReceived: $channelId, ${contentSystem.action}")

            when {
                contentSystem.action == TDSMessageContentSystem.Action.UPDATE_CHANNEL.value -> {
                    contentSystem.channel?.let { channel ->
                        modifyChannel(channel)
                    }

                    // Channel updates change the header and list but are never appended as
                    // bubbles.
                    return
                }
                contentSystem.action == TDSMessageContentSystem.Action.ADD_CHANNEL_ANNOUNCEMENT.value -> {
                    updateAnnouncement(contentSystem.announcements, AnnouncementStatus.Insert)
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
                                // isUpdatedByMe comes from the system message's own isSentByMe.
                                // The feeling list is turned into a map before it is applied.
                                updateFeeling(
                                    isUpdatedByMe = message.isSentByMe,
                                    myFeeling = updateEmojiEvent.myFeeling,
                                    feelings = feelingsConverter.toMap(
                                        feelingList = updateEmojiEvent.feelings
                                    )
                                )

                                // Only the changed row is redrawn, not the whole list.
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

        appendReceivedMessageIfRequired(message)
    }

    /**
     * Only a peer's read in a single channel counts. The read time is cached and the current
     * user's messages are marked as read.
     */
    override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        // Only handle SINGLE channel
        if (channelType.value == TDSChannelType.SINGLE && userId != UserProfileRegistry.currentRegisterId) {
            channelCache.saveCachedReadInfo(userId, readTimestamp)
            messageDataSource.markMyMessageAsRead()
            messageDataSource.notifyDataSetChanged("onReadInfoUpdated()")
        }
    }

    /**
     * Any setting change reloads the channel through refreshChannelData, without reloading the
     * header.
     */
    override fun onSettingUpdated(channelId: String) {
        refreshChannelData()
    }

    // region public methods
    fun postImageMessage(imagePath: String) {
        // Without a loaded channel and channel type nothing happens. The pending bubble is created
        // from the local path, uploaded (which appends it), and then sent. Failures are only
        // logged.
        channel.value?.let { channel ->
            channelType.value?.let { chnT ->
                val pendingBubble = MessageBubble.createImageUploadingBubble(imagePath)
                viewModelScope.launch {
                    try {
                        uploadAndUpdateImageMessage(pendingBubble)
                        bubbleSender.sendImage(channel, chnT, pendingBubble)
                    } catch (exception: Throwable) {
                        TDSLog.e(LOG_TAG, "[postImageMessage]${exception.getStackTraceString()}")
                        telemetryTracker.logEvent(exception)
                    }
                }
            }
        }
    }

    /**
     * Non-owners of a broadcast channel get a forbidden error at once, and nothing is sent. All
     * other cases send in a coroutine, and failures are only logged.
     */
    fun postMessage(message: TDSMessage) {
        channel.value?.let { channel ->
            channelType.value?.let { chnT ->
                if (chnT == TDSChannelType.BROADCAST && !channel.isOwner()) {
                    val errorCode = TDSErrorCode.IM_FORBIDDEN_SEND_MESSAGE_TO_OTHERS_ACTIVITY_CHANNEL
                    val error = TDSRequestException.Factory.createRequestException(
                        errorCode.code,
                        errorCode.message
                    )
                    onErrorOccurred?.invoke(error)
                } else {
                    viewModelScope.launch {
                        try {
                            bubbleSender.sendMessage(channel, chnT, message)
                        } catch (exception: Throwable) {
                            TDSLog.e(LOG_TAG, "[postMessage]${exception.getStackTraceString()}")
                            telemetryTracker.logEvent(exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike postMessage, this does not check broadcast ownership before sending.
     */
    fun postMessages(messages: List<TDSMessage>) {
        channel.value?.let { channel ->
            channelType.value?.let { chnT ->
                viewModelScope.launch {
                    try {
                        bubbleSender.sendMessages(channel, chnT, messages)
                    } catch (exception: Throwable) {
                        TDSLog.e(LOG_TAG, "[postMessages]${exception.getStackTraceString()}")
                        telemetryTracker.logEvent(exception)
                    }
                }
            }
        }
    }

    /**
     * Returns as soon as the send has been launched. The outcome arrives through resultCallback.
     * When no channel or type is loaded, nothing is sent and the callback is never called.
     */
    suspend fun postScheduleMessage(timeToSend: Long,
                                    messages: List<TDSMessage>,
                                    resultCallback: TDSCallback<Unit>?) {
        channel.value?.let { channel ->
            channelType.value?.let { chnT ->
                viewModelScope.launch {
                    try {
                        bubbleSender.sendMessages(channel, chnT, messages, timeToSend)
                        resultCallback?.onSuccess(Unit)
                    } catch (exception: Throwable) {
                        TDSLog.e(LOG_TAG, "[postScheduleMessage]${exception.getStackTraceString()}")
                        telemetryTracker.logEvent(exception)
                        resultCallback?.onFailure(exception)
                    }
                }
            }
        }
    }

    fun postStyleableMessage(content: TDSMessageContentText) {
        channel.value?.let { channel ->
            viewModelScope.launch {
                try {
                    // Nothing to post without a channel delegate
                    val delegate = this@ChannelViewModel.channelDelegate ?: return@launch
                    // The pending bubble is appended before the delegate call, so the user sees
                    // the message while the styled content is created.
                    val pendingBubble = bubbleSender.appendPendingStyleableMessage(channel, content.createMessage())
                    createStyleableContentAndPost(content, pendingBubble, delegate)
                } catch (exception: Throwable) {
                    TDSLog.e(LOG_TAG, "[postStyleableMessage]${exception.getStackTraceString()}")
                    telemetryTracker.logEvent(exception)
                }
            }
        }
    }

    fun postVideoMessage(
        uri: Uri,
        validationCallback: TDSCallback<Uri>
    ) {
        // Without a loaded channel the call is ignored and validationCallback is never called.
        channel.value?.let {
            viewModelScope.launch {
                // The upload and its listeners run in the project's post-video coroutine.
                PostVideoMessageCoroutine(this@ChannelViewModel, it, uri, validationCallback).invoke()
            }
        }
    }

    /**
     * triggerPosition is only logged. A load starts only when the data source allows a preload and
     * has a next page token.
     */
    fun preloadNextPage(triggerPosition: Int) {
        if (messageDataSource.canPreloadNextPage()) {
            messageDataSource.nextPageToken?.let {
                TDSLog.d("ChannelViewModel", "preloadNextPage($triggerPosition)")
                loadMessages(LoadMoreDirection.NextPage, it, false)
            }
        }
    }

    /**
     * The same rule as preloadNextPage, in the previous page direction.
     */
    fun preloadPrevPage(triggerPosition: Int) {
        if (messageDataSource.canPreloadPrevPage()) {
            messageDataSource.prevPageToken?.let {
                TDSLog.d("ChannelViewModel", "preloadPrevPage($triggerPosition)")
                loadMessages(LoadMoreDirection.PrevPage, it, false)
            }
        }
    }

    /**
     * A null readTimestamp is passed through to the repository as is. Failures are logged and
     * tracked only.
     */
    fun putReadInfo(readTimestamp: Long? = null, type: UpdateReadInfoType) {
        viewModelScope.launch {
            runCatching {
                repository.putReadInfo(
                    readTimestamp,
                    type
                )
            }.onFailure {
                TDSLog.e("ChannelViewModel", "[putReadInfo]${it.getStackTraceString()}")
                telemetryTracker.logEvent(it)
            }
        }
    }

    /**
     * A blocked channel fails silently here. A message without an id shows a generic toast. Any
     * other error goes to onErrorOccurred and telemetry.
     */
    fun recall(bubble: MessageBubble) {
        bubble.message?.let {
            viewModelScope.launch {
                runCatching {
                    bubbleSender.recall(it)
                }.onFailure {
                    TDSLog.e("ChannelViewModel", "[recall]${it.getStackTraceString()}")
                    when (it) {
                        is BlockedChannelException -> Unit
                        is NullOrEmptyMessageIdException -> showToastHandler?.invoke(string(R.string.tds_error_message_default), TDSToastType.NORMAL)
                        else -> {
                            onErrorOccurred?.invoke(it)
                            telemetryTracker.logEvent(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The channel and header reload in a coroutine, while the bubbles reload at once. The Bottom
     * scroll target is scheduled after refreshBubbles has scheduled LastReadMessage.
     */
    fun refreshChannel() {
        viewModelScope.launch {
            runCatching {
                val channel = getChannelWithInitialData()
                val channelType = channel.type
                check(channelType != null) { "channelType is null" }
                loadHeaderConfig(channel, channelType)
            }.onFailure {
                TDSLog.e("ChannelViewModel", "[refreshChannel]${it.getStackTraceString()}")
                onErrorOccurred?.invoke(it)
                telemetryTracker.logEvent(it)
            }
        }

        refreshBubbles()
        autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
    }

    /**
     * Refreshes the channel data in the background.
     */
    fun refreshChannelData() {
        // Posts the refreshed channel through getChannelWithInitialData, without reloading the
        // header or the bubbles.
        viewModelScope.launch {
            runCatching {
                getChannelWithInitialData()
            }.onFailure {
                TDSLog.e("ChannelViewModel", "[refreshChannelData]${it.getStackTraceString()}")
                onErrorOccurred?.invoke(it)
                telemetryTracker.logEvent(it)
            }
        }
    }

    /**
     * Refreshes the bubbles when there is a refresh hint or a next page can still be loaded.
     *
     * Otherwise, just scrolls to the bottom.
     */
    fun refreshOrScrollToBottom() {
        // A missing hint counts as false. Refreshing is also needed when the loaded list does not
        // reach the newest page, since scrolling alone would stop short of it.
        if ((_refreshHint.value ?: false) || canLoadNextPage()) {
            refreshBubbles()
            _refreshHint.value = false
        } else {
            autoScrollHelper.scrollTo(ScrollTarget.Bottom)
        }
    }

    /**
     * Functionality:
     * (1) Removes the attached message from the data source.
     * (2) Update current visible bubbles if the last message bubble is attached.
     */
    fun removeAttachedMessage(message: TDSMessage) {
        // Only the last bubble is checked, and it must be ATTACHED and hold this exact message.
        messageDataSource.currentMessages.lastOrNull()?.takeIf {
            it.sendingStatus == MessageBubble.SendingStatus.ATTACHED
                    && it.message == message
        }?.let {
            if (messageDataSource.removeMessageBubble(it)) {
                messageDataSource.clearAttachedMessage()
                updateCurrentVisibleBubbles()
            }
        }
    }

    /**
     * Functionality:
     * (1) Clears the attached message when the bubble is attached.
     * (2) Otherwise removes the bubble from the data source and updates the current
     * visible bubbles if the removal succeeded.
     */
    fun removeMessageBubble(bubble: MessageBubble) {
        // An attached bubble is cleared through the data source's attached slot, not removed from
        // the list. The list is redrawn in both cases.
        when (bubble.sendingStatus) {
            MessageBubble.SendingStatus.ATTACHED -> {
                messageDataSource.clearAttachedMessage()
                updateCurrentVisibleBubbles()
            }
            else -> {
                if (messageDataSource.removeMessageBubble(bubble)) {
                    updateCurrentVisibleBubbles()
                }
            }
        }
    }

    /**
     * Sets the message being replied to. Failures are only logged, with no telemetry or error
     * callback.
     */
    fun reply(bubble: MessageBubble) {
        val message = bubble.message ?: return

        viewModelScope.launch {
            try {
                bubbleSender.reply(message)
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, "[reply]" + throwable.getStackTraceString())
            }
        }
    }

    /**
     * A configured abuseReportDelegate replaces the default report entirely. Bubbles without a
     * message id are ignored.
     */
    fun reportAbuse(bubble: MessageBubble) {
        val messageId = bubble.message?.messageId ?: return
        if (TDSEnvironment.config.abuseReportDelegate != null) {
            TDSEnvironment.config.abuseReportDelegate?.reportAbuseMessage(messageId)
        } else {
            defaultAbuseReport(messageId)
        }
    }

    fun requestExtra(bubble: MessageBubble) {
        val content = bubble.message?.content

        TDSLog.d(TAG, "requestExtra $content")

        // Order and campaign extras load only when the host supplied the matching data source. The
        // callbacks are expected to clear _isExtraLoading.
        if (content is TDSMessageContentOrder) {
            extraDataSource?.orderDataSource?.let { orderDataSource ->
                _isExtraLoading.value = true
                // The callback caches the extra and refreshes the order's bubbles, because
                // `isSentByMe` can change how it renders.
                orderDataSource.loadOrderMessageExtra(
                    content, bubble.isSentByMe, RequestExtraOrderCallback(this, content, bubble)
                )
            }
        } else if (content is TDSMessageContentCampaign) {
            extraDataSource?.campaignDataSource?.let { campaignDataSource ->
                _isExtraLoading.value = true
                campaignDataSource.loadCampaignMessageExtra(content, RequestExtraCampaignCallback(this, content))
            }
        } else if (content is TDSMessageContentText) {
            // Text links are only logged, one coroutine per link.
            val links = content.links ?: return
            for (urlString in links) {
                viewModelScope.launch {
                    TDSLog.d(TAG, "requestExtra link $urlString")
                }
            }
        } else if (content is TDSMessageContentCollection) {
            val message = bubble.message ?: return
            // getLottery only launches its work, so the flag goes back to false right away, before
            // the lottery loads.
            _isExtraLoading.value = true
            getLottery(message, content)
            _isExtraLoading.value = false
        }
    }

    /**
     * Loads the reply preview for a bubble whose message has an id. The row is redrawn only when a
     * valid preview was found, and _loadingReplySpec is cleared in finally.
     */
    fun requestReplySpec(bubble: MessageBubble) {
        val message = bubble.message ?: return
        val messageId = message.messageId ?: return
        TDSLog.i(TAG, "requestReplySpec replyMsgId: ${message.replyMsgId}")

        viewModelScope.launch {
            try {
                _loadingReplySpec.value = true
                val replyFound = setReplyMessageUiSpec(bubble, message)
                if (replyFound) {
                    messageDataSource.notifyItemChanged(messageId)
                }
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, "[requestReplySpec]" + throwable.getStackTraceString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loadingReplySpec.value = false
            }
        }
    }

    fun requestUserInfo(bubble: MessageBubble) {
        // Prefer the display sender, fall back to the sender
        val displaySender = bubble.message?.displaySender ?: bubble.message?.sender ?: return
        viewModelScope.launch {
            TDSLog.d(TAG, "requestUserInfo $displaySender")
            // The user info request for the resolved sender runs in RequestUserInfoLambda.
            RequestUserInfoLambda(this@ChannelViewModel, bubble, displaySender)()
        }
    }

    /**
     * When click events are disabled (muted), the retry is ignored. Otherwise the failed bubble is
     * removed first, and the message is resent by its content type.
     */
    fun retrySendingMessageBubble(bubble: MessageBubble) {
        fun resendImage(message: TDSMessage) {
            val localPath = bubble.localImagePath
            if (localPath.isNullOrEmpty()) {
                return
            }

            // An image without a remote url is uploaded again from its local path. Otherwise the
            // already uploaded message is posted again.
            if ((message.content as? TDSMessageContentImage)?.src?.url.isNullOrEmpty() &&
                    localPath.isNotEmpty()) {
                postImageMessage(localPath)
            } else {
                postMessage(message)
            }
        }

        fun retrySendingVideoMessage(channel: TDSChannel, channelType: TDSChannelType, message: TDSMessage) {
            TDSLog.d(TAG, "retrySendingVideoMessage $channelType")
            // Video retries post the message as it is, without a new upload.
            postMessage(message)
        }

        val channel = channel.value ?: return
        val channelType = channelType.value ?: return
        val message = bubble.message.takeIf { isClickEventEnabled() }
        if (message != null) {
            if (messageDataSource.removeMessageBubble(bubble)) {
                updateCurrentVisibleBubbles()
            }

            val messageContent = message.content
            when (messageContent) {
                is TDSMessageContentImage -> {
                    resendImage(message)
                }
                is TDSMessageContentVideo -> {
                    retrySendingVideoMessage(channel = channel,
                            channelType = channelType, message = message)
                }
                else -> {
                    postMessage(message)
                }
            }
        }
    }

    /**
     * scroll to a specified message, if found
     */
    fun scrollToMessage(
        msgId: String,
        scrollType: ScrollType? = null,
        offset: Int = 0,
        animateHighlight: Boolean = false
    ) {
        // A recalled message shows a toast and does not scroll. A default-opened message that the
        // current user can no longer see triggers a refresh instead. A message already in the list
        // is scrolled to at once. Otherwise the scroll is scheduled and the page around its send
        // time is loaded, using 0 when the send time is missing.
        viewModelScope.launch {
            try {
                val messageBubble = repository.getMessage(msgId)

                if (messageBubble.recallStatus != null) {
                    showToastHandler?.invoke(
                        string(R.string.tds_reply_message_view_recalled),
                        TDSToastType.NORMAL
                    )
                    return@launch
                }

                // a message opened by default is dropped in favour of a refresh if it no longer exists for the current user
                if (scrollType == ScrollType.OPEN_FROM_DEFAULT &&
                    !repository.isMessageExistedForCurrentUser(messageBubble)
                ) {
                    refreshBubbles()
                    return@launch
                }

                //find in current bubbles first, and scroll to it by index if found
                val index = messageDataSource.currentMessages
                    .indexOfLast { it.message?.messageId == msgId }
                    .takeIf { it >= 0 }
                if (index != null) {
                    autoScrollHelper.scrollTo(
                        ScrollTarget.IndexWithOffset(
                            index,
                            offset,
                            animateHighlight
                        )
                    )
                } else {
                    //set a flag to indicate scroll to the message
                    autoScrollHelper.scheduleNextScrollTo(
                        ScrollTarget.MessageId(
                            msgId,
                            offset,
                            animateHighlight
                        )
                    )

                    // load target messages, and scroll to it once loaded
                    loadMessages(
                        LoadMoreDirection.BiDirection,
                        PageToken.ByTimestamp(messageBubble.sendTime ?: 0L),
                        true
                    )
                }
            } catch (tr: Throwable) {
                // Failures are shown through onErrorOccurred but are not sent to telemetry.
                TDSLog.e(TAG, "[scrollToMessage]" + getStackTraceString(tr))
                onErrorOccurred?.invoke(tr)
            }
        }
    }

    /**
     * Returns false and leaves the bubble unchanged when no valid reply spec can be built. Returns
     * true after attaching the spec.
     */
    private suspend fun setReplyMessageUiSpec(
        bubble: MessageBubble,
        message: TDSMessage
    ): Boolean {
        val spec = message.createBubbleReplySpec(repository)
        if (spec == null || !spec.isValid()) {
            return false
        }
        bubble.replyMessageViewUiSpec = spec
        return true
    }

    /**
     * Returns a LiveData that gets no value when the channel type or message id is missing.
     * Otherwise it gets true after a successful tag, and false when the channel is blocked or any
     * step fails.
     */
    fun tagEmoji(type: TDSEmojiType, bubble: MessageBubble): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        val currentChannelType = channelType.value ?: return liveData
        val messageId = bubble.message?.messageId ?: return liveData

        viewModelScope.launch {
            try {
                val isChannelBlocked = isChannelBlocked()
                if (!isChannelBlocked) {
                    val feelings = repository.postMessageEmoji(messageId, type)
                    val feeling = type.value
                    // The bubble is updated and redrawn locally before the count update is
                    // broadcast to the other members.
                    bubble.message?.myFeeling = feeling
                    bubble.message?.feelings = feelings
                    bubble.isDirty = true
                    messageDataSource.notifyDataSetChanged("tagEmoji.succeed")

                    // tell the other members of the channel about the new emoji counts
                    val payload = feelingsConverter.toUpdateEmojiCountActionPayload(messageId, feeling, feelings)
                    repository.postCustomMessageWithAttr(
                        channelType = currentChannelType,
                        messageContent = payload,
                        attribute = MessageAttribute(false, false, true, false, false, false)
                    )

                    // Broadcast channels also post the feeling counts to the repository.
                    if (currentChannelType == TDSChannelType.BROADCAST) {
                        repository.postFeeling(messageId, feelings)
                    }
                }
                liveData.value = !isChannelBlocked
            } catch (tr: Throwable) {
                TDSLog.e(TAG, "[tagEmoji]" + getStackTraceString(tr))
                liveData.value = false
                telemetryTracker.logEvent(tr)
            }
        }

        return liveData
    }

    /**
     * Bridges a viewModelScope coroutine back to the caller. runCatching resumes the caller with
     * either the attempt's result or its exception.
     */
    suspend fun updateBlockState(
        peerUserId: String,
        isBlocked: Boolean
    ): UpdateChannelBlockedResult = suspendCoroutine { continuation ->
        val updateBlocked: suspend () -> UpdateChannelBlockedResult = {
            updateBlockStateAttempt(BlockStateHeaderUpdater(this, isBlocked, peerUserId), isBlocked, peerUserId)
        }
        viewModelScope.launch {
            continuation.resumeWith(runCatching { updateBlocked() })
        }
    }

    /**
     * Widens the visible range by threshold and clamps it to the list. For example, visible 5..9
     * with threshold 2 over 20 messages marks 3..11. Only bubbles that pass the filter are marked
     * dirty, and nothing happens without a range.
     */
    fun updateCurrentVisibleBubbles(
        threshold: Int = 0,
        filter: (MessageBubble) -> Boolean = AlwaysVisibleBubblePredicate
    ) {
        val messages = messageDataSource.currentMessages
        requestDisplayBubblesIndexRangeHandler?.invoke()?.let {
            val first = max(it.first - threshold, 0)
            val last = min(it.last + threshold, messages.lastIndex)

            for (i in first..last) {
                messages.getOrNull(i)?.takeIf(filter)?.isDirty = true
            }
            messageDataSource.notifyDataSetChanged("updateCurrentVisibleBubbles()")
        }
    }

    /**
     * After the server accepts the change, the current channel object is changed in place and
     * posted again so observers see the new subscription.
     */
    fun updateNotificationState(toEnable: Boolean) {
        viewModelScope.launch {
            try {
                repository.putChannelMemberSubscription(toEnable)
                val toastStringId = if (toEnable) {
                    R.string.tds_channel_turn_on_notification_successful
                } else {
                    R.string.tds_channel_turn_off_notification_successful
                }
                showToastHandler?.invoke(string(toastStringId), TDSToastType.NORMAL)
                val value = channel.value?.apply {
                    meInMembers?.subscription = toEnable
                }
                _channel.value = value
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[updateNotificationState]" + e.stackTraceString)
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Changes the current user's member entry in place and posts the same channel object again.
     * With no channel loaded, the call is ignored.
     */
    fun updateRandomProfile(avatar: String, nickname: String) {
        val value = channel.value ?: return
        value.meInMembers?.apply {
            this.avatar = avatar
            this.nickname = nickname
        }
        _channel.value = value
    }

    /**
     * Keeps the current regulation position when there is no delegate or it returns null.
     */
    fun updateRegulationPosition() {
        spec.regulationPosition = channelDelegate?.getRegulationRule() ?: spec.regulationPosition
    }

    fun updateUserBehavior(behavior: UserBehavior) {
        // Calls made after the active property changed are ignored.
        if (!PropertyRegistry.isMatchCurrentProperty(property)) return
        viewModelScope.launch {
            try {
                repository.setChannelUserBehavior(channelId, behavior)
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    TDSLog.e(TAG, "[updateUserBehavior]" + e.stackTraceString)
                    telemetryTracker.logEvent(e)
                }
            }
        }
    }

    /**
     * Waits for uploadVideoMessage while a listener on every channel watches for disconnects. The
     * AtomicBoolean lets only the first outcome (disconnect, success or failure) resume the
     * caller. A disconnect resumes with CancellationException while the upload coroutine keeps
     * running until it ends.
     */
    private suspend fun uploadVideo(videoUri: Uri, callback: ProgressCallback<Unit>) = suspendCoroutine<TDSMessage> {
        viewModelScope.launch {
            val exception = CancellationException("Upload cancelled!")
            val resumed = AtomicBoolean(false)
            val listener = object : TDSChannelListener {
                override fun onChannelDisconnected(channelId: String, code: String, reason: String) {
                    // If the server disconnected, terminate the ongoing video upload process immediately.
                    if (resumed.compareAndSet(false, true)) it.resumeWithException(exception)
                }
            }

            service.registerChannelListener(listener, null)
            try {
                val result = uploadVideoMessage(videoUri, callback)
                if (resumed.compareAndSet(false, true)) it.resume(result)
            } catch (e: Throwable) {
                if (resumed.compareAndSet(false, true)) it.resumeWithException(e)
            } finally {
                // The temporary listener is removed whatever the outcome.
                service.unregisterChannelListener(listener, null)
            }
        }
    }

    /**
     * With no channel type it returns an InvalidMessageException error without calling the server.
     * Failures go through handleValidateError and are returned as errors, never thrown.
     */
    suspend fun validateMessage(message: TDSMessage, isScheduledMessage: Boolean): ValidateMessageResult {
        val channelType = channelType.value ?: return ValidateMessageResult.Error(InvalidMessageException())
        try {
            val channel = repository.ensureChannelExists(channelType)
            val badWordTreatment = spec.badWordTreatment
            val validate = repository.validateMessage(
                message, peerUserId, badWordTreatment, channel, isScheduledMessage
            )
            // Only MASK changes the message. A non-empty masked text replaces the content after
            // HTML decoding, while other treatments leave the text as typed.
            if (badWordTreatment == TDSBadWordTreatment.MASK) {
                validate.badword?.maskedMessage?.takeIf { it.isNotEmpty() }?.also {
                    // Replace the text with the HTML-decoded masked message
                    (message.content as? TDSMessageContentText)?.content = it.decodeFromHTML()
                }
            }
            return ValidateMessageResult.Success
        } catch (e: Throwable) {
            handleValidateError(e)
            return ValidateMessageResult.Error(e)
        }
    }

    /**
     * Non-image bubbles, or an upload that returns no result, leave the message unchanged.
     */
    private suspend fun uploadAndUpdateImageMessage(bubble: MessageBubble, needAppend: Boolean = true) {
        val content = bubble.message?.content as? TDSMessageContentImage ?: return
        val attachment: ImageUploadResult = imageUploadHelper.upload(bubble, needAppend) ?: return
        content.updateImage(attachment)
    }

    /**
     * Returns null, leaving the message to the caller, when the video has no local uri to upload.
     */
    private suspend fun uploadAndCreateVideoMessage(
        videoContent: TDSMessageContentVideo,
        callback: ProgressCallback<Unit>
    ): TDSMessage? {
        val localVideoUri = videoContent.localVideoUriOrNull
        return if (localVideoUri != null) uploadVideo(localVideoUri, callback) else null
    }

    /**
     * Passed to updateAnnouncement to choose between replacing entries by id, removing them, or
     * putting them at the front.
     */
    enum class AnnouncementStatus { Update, Delete, Insert }

    /**
     * OPEN_FROM_DEFAULT makes scrollToMessage refresh the list when the target message no longer
     * exists for the current user.
     */
    enum class ScrollType { OPEN_FROM_DEFAULT }
}
