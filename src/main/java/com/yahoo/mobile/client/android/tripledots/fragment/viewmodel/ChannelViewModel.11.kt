package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.NullOrEmptyMessageIdException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {
    private val channel: LiveData<TDSChannel>
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null
    private val _refreshHint: MutableLiveData<Boolean>

    private val repository: ChannelRepository

    /**
     * Must be assigned before any paging, refresh or removal call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageDataSource: MessageDataSource

    private val telemetryTracker: TelemetryTracker

    private val bubbleSender: BubbleSender

    /**
     * Must be assigned before refreshChannel or refreshOrScrollToBottom is called.
     */
    lateinit var autoScrollHelper: MessagesAutoScroller

    fun postVideoMessage(
        uri: Uri,
        validationCallback: TDSCallback<Uri>
    ) {
        // With no channel loaded yet, nothing is posted and the validation callback is never
        // invoked.
        channel.value?.let {
            viewModelScope.launch {
                bubbleSender.postVideoMessage(
                    it,
                    uri,
                    validationCallback
                )
            }
        }
    }

    fun preloadNextPage(triggerPosition: Int) {
        // triggerPosition is only logged; nothing loads when the data source refuses or has no
        // token.
        if (messageDataSource.canPreloadNextPage()) {
            messageDataSource.nextPageToken?.let {
                TDSLog.d("ChannelViewModel", "preloadNextPage($triggerPosition)")
                loadMessages(LoadMoreDirection.NextPage, it, false)
            }
        }
    }

    fun preloadPrevPage(triggerPosition: Int) {
        if (messageDataSource.canPreloadPrevPage()) {
            messageDataSource.prevPageToken?.let {
                TDSLog.d("ChannelViewModel", "preloadPrevPage($triggerPosition)")
                loadMessages(LoadMoreDirection.PrevPage, it, false)
            }
        }
    }

    fun putReadInfo(readTimestamp: Long?, type: UpdateReadInfoType) {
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

    fun recall(bubble: MessageBubble) {
        // A bubble with no message is skipped with no feedback.
        bubble.message?.let {
            viewModelScope.launch {
                runCatching {
                    bubbleSender.recall(it)
                }.onFailure {
                    TDSLog.e("ChannelViewModel", "[recall]${it.getStackTraceString()}")
                    // Blocked channels are ignored silently, and a missing message id only shows
                    // the default toast without telemetry; every other failure goes to both the
                    // error handler and telemetry.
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

    fun refreshChannel() {
        viewModelScope.launch {
            runCatching {
                val channel = getChannelWithInitialData()
                val channelType = channel.type
                // A null type throws IllegalStateException inside runCatching, so it reaches
                // onErrorOccurred and telemetry instead of escaping the coroutine.
                check(channelType != null) { "channelType is null" }
                loadHeaderConfig(channel, channelType)
            }.onFailure {
                TDSLog.e("ChannelViewModel", "[refreshChannel]${it.getStackTraceString()}")
                onErrorOccurred?.invoke(it)
                telemetryTracker.logEvent(it)
            }
        }

        // The launch above runs asynchronously, so the bubble refresh and the bottom-scroll
        // scheduling start at once, without waiting for the channel load or its failure.
        refreshBubbles()
        autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
    }

    /**
     * Refreshes the channel data in the background.
     */
    fun refreshChannelData() {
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
        // A hint that was never set counts as false; the hint is cleared only after a refresh, so
        // a later call without new data just scrolls.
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
        // Only the last bubble is checked, so an attached message that is not last is left in
        // place.
        messageDataSource.currentMessages.lastOrNull()?.takeIf {
            it.sendingStatus == MessageBubble.SendingStatus.ATTACHED
                    && it.message == message
        }?.let {
            // The attached message is cleared only when the bubble was actually removed.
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
        when (bubble.sendingStatus) {
            // An attached bubble is not removed through the data source; clearing the attachment
            // and updating the visible bubbles always runs.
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

    /** LoadMoreDirection indicates the direction relative to the current page bubbles */
    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }
}
