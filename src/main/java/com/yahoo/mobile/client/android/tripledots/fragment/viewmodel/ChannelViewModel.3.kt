package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSGetStyleableContentCallback
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentStyleableText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isMuted
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ChannelViewModel(
    private val repository: ChannelRepository,
    private val tracker: ChannelTracker,
    private val telemetryTracker: TelemetryTracker,
): ViewModel(), TDSChannelListener {
    /**
     * @member onErrorOccurred - This function would be triggered when error occur
     * */
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    val headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig

    private val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel

    private val _announcements = MutableLiveData<List<Announcement>>()
    val announcements: LiveData<List<Announcement>> = _announcements

    private val _inputPanelStatus = MutableLiveData<KeyboardPanel.Status>()

    private val _refreshHint = MutableLiveData<Boolean>()

    private val _isCreatingStyleContent = MutableLiveData<Boolean>()

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    private lateinit var messageDataSource: MessageDataSource

    lateinit var autoScrollHelper: MessagesAutoScroller

    private fun loadMessages(
        direction: LoadMoreDirection,
        pageToken: PageToken,
        isRefresh: Boolean
    ) {
        // Calls made while a load is running are dropped, not queued, so at most one page request
        // is in flight at a time.
        if (_isLoading.value == true) return
        _isLoading.value = true

        viewModelScope.launch {
            loadMessageData(direction, pageToken, isRefresh)
        }.invokeOnCompletion {
            // Runs whether the load finishes, fails or is cancelled, so the guard above is always
            // released.
            _isLoading.value = false
        }
    }

    private fun logSendMessage(message: TDSMessage?) {
        message?.type?.let {
            val channelValue = channel.value
            tracker.logSendMessage(channelValue?.id, channelValue?.subject, it)
        }
    }

    private fun modifyChannel(channel: TDSMessageContentSystem.Channel) {
        val modifiedChannel = this.channel.value?.let {
            // Fields absent in the update keep their current values; an empty endTs also counts as
            // absent. With no current channel, the result is null.
            it.copy(
                subject = channel.subject ?: it.subject,
                imageUrl = channel.imageUrl ?: it.imageUrl,
                endTs = (channel.endTs?.ifEmpty { null } ?: it.endTs)
            )
        }
        _channel.value = modifiedChannel

        // Only updates a header that already exists; otherwise it stays null.
        _headerConfig.value = headerConfig.value?.copy(
            subject = modifiedChannel?.subject,
            endTs = modifiedChannel?.endTs
        )
        // Makes existing bubbles redraw with the new channel data.
        messageDataSource.notifyDataSetChanged("modifyChannel()")
    }

    private fun refreshBubbles() {
        // Scroll to the last read message after refreshing
        autoScrollHelper.scheduleNextScrollTo(ScrollTarget.LastReadMessage())
        loadMessages(LoadMoreDirection.PrevPage, PageToken.ByMessageId(""), true)
    }

    private fun updateAnnouncement(announcements: List<Announcement>?, status: AnnouncementStatus) {
        // A null list leaves the current announcements untouched.
        announcements ?: return
        val target = _announcements.value?.toMutableList() ?: mutableListOf()
        when (status) {
            AnnouncementStatus.Update -> {
                // Only replaces entries whose id already exists; updates with unknown ids are
                // ignored.
                for (i in 0 until target.size) {
                    val updated = announcements.find { it.id == target[i].id  }
                    if (updated != null) {
                        target[i] = updated
                    }
                }
            }
            AnnouncementStatus.Insert -> {
                // The incoming list is reversed and put at the front, e.g. inserting [a, b] into
                // [x] gives [b, a, x].
                target.addAll(0, announcements.reversed())
            }
            AnnouncementStatus.Delete -> {
                // Removes by id; ids not present are ignored.
                target.removeAll { existing -> announcements.any { it.id == existing.id } }
            }
        }

        _announcements.value = target
    }

    private fun updateInputPanelStatusIfForbidden(channel: TDSChannel) {
        // Blacklisting takes precedence over muting. If neither applies, the current status is
        // left unchanged.
        if (_headerConfig.value?.isInBlacklist == true) {
            _inputPanelStatus.value = KeyboardPanel.Status.BLOCKED
            return
        }

        val meInMembers = channel.meInMembers
        if (meInMembers != null && isMuted(meInMembers)) {
            _inputPanelStatus.value = KeyboardPanel.Status.MUTED
        }
    }

    fun autoRefreshOnScrolledToBottom() {
        // The hint is cleared after one refresh, so scrolling to the bottom again does not reload
        // until a new hint is set.
        if (_refreshHint.value == true) {
            refreshBubbles()
            _refreshHint.value = false
        }
    }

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

    suspend fun cancelLotteryEvent(
        eventId: String,
        cancelReason: String
    ) {
        // Runs on the IO dispatcher; errors from cancelLottery propagate to the caller and nothing
        // is saved.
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
                try {
                    // Any error is logged and reported as false.
                    result.value = repository.isMessageExistedForCurrentUser(message)
                } catch (e: Throwable) {
                    telemetryTracker.logEvent(e)
                    result.value = false
                }
            }
        }

    private suspend fun createStyleableContentAndPost(
        content: TDSMessageContentText,
        pendingBubble: MessageBubble,
        delegate: TDSChannelDelegate
    ) {
        _isCreatingStyleContent.value = true
        // Suspends until the delegate answers through the callback; cancelling the caller cancels
        // the delegate request through invokeOnCancellation below.
        suspendCancellableCoroutine<Unit> { continuation ->
            val callback: TDSGetStyleableContentCallback = object: TDSGetStyleableContentCallback {
                override fun onSuccess(styleableContent: TDSMessageContentStyleableText) {
                    // The isActive check keeps a cancelled or already resumed continuation from
                    // being resumed again.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                    _isCreatingStyleContent.value = false
                    // Posting happens inside the callback, not after the suspension, so it still
                    // runs if the waiting coroutine has been cancelled.
                    postMessageWithRetry(
                        styleableContent,
                        pendingBubble,
                        delegate
                    )
                }

                override fun onFailure(e: Throwable) {
                    if (continuation.isActive) {
                        // The caller sees the failure, but the message is still posted below as
                        // styleable text built from the original content.
                        continuation.resumeWithException(e)
                    }
                    _isCreatingStyleContent.value = false
                    val styleableContent = TDSMessageContentStyleableText(content)
                    postMessageWithRetry(
                        styleableContent,
                        pendingBubble,
                        delegate,
                        e
                    )
                }
            }
            // A copy is passed so the delegate gets its own instance rather than the content used
            // on failure.
            val cancellable = delegate.createStyleableContent(content.copy(), callback)
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }

    enum class LoadMoreDirection {
        PrevPage, NextPage, BiDirection
    }

    enum class AnnouncementStatus { Update, Delete, Insert }

    enum class ScrollType { OPEN_FROM_DEFAULT }
}
