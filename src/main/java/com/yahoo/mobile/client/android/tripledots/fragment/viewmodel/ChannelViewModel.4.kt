package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelViewModel(
    val channelId: String
) : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    var onErrorOccurred: ((error: Throwable) -> Unit)? = null

    private val service: CoreService =
        CoreService()

    internal val telemetryTracker = TelemetryTracker(channelId)

    private val partnerService = PartnerService()

    private val repository = ChannelRepository(channelId, service, partnerService, telemetryTracker)

    lateinit var autoScrollHelper: MessagesAutoScroller

    // Channel
    private val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel
    internal val channelType = Transformations.map(_channel) {
        it?.channelType
    }
    val announcementRule = Transformations.map(_channel) {
        it.announcements?.announcementRule
    }

    // Announcement
    private val _announcements = MutableLiveData<List<Announcement>>()
    val announcements = Transformations.map(_announcements) {
        it
    }
    private val _showLoading = MutableLiveData<Boolean>()
    private val _deletingAnnouncement = MutableLiveData<Boolean>()
    private val _isDeletingScheduleMessage = MutableLiveData<Boolean>()

    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert
    }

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
                // Re-assigns the current list so observers of announcements get it again and drop
                // any optimistic delete state.
                _announcements.value = announcements.value
                onErrorOccurred?.invoke(throwable)
                telemetryTracker.logEvent(throwable)
            }
        }
    }

    /**
     * Each call returns its own LiveData. It is set to true when the delete succeeds and false on
     * any failure.
     */
    fun deleteScheduleMessage(messageIds: List<String>): LiveData<Boolean> {
        var mutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
        // Set before the launch so observers see the busy state at once; the finally block always
        // resets it.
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

    private suspend fun fetchMessageReadCountInfoIfNeeded(bubbleMessages: List<MessageBubble>) {
        // Read counts are fetched only when the channel enables them. A message qualifies only
        // with a non-empty id and a send time at or after the read-count start date; a missing
        // send time counts as 0L.
        if (channel.value?.isReadCountAnalyticsEnabled() == true) {
            val messageIds = bubbleMessages
                .filter { message ->
                    val messageSendTime = message.message?.sendTime ?: 0L
                    val messageId = message.message?.messageId ?: ""
                    messageId.isNotEmpty() && messageSendTime >= Constants.JUIKER_READ_COUNT_START_DATE.timeInMillis
                }
                .map { it?.message?.messageId ?: "" }
            // The read-count request runs on the IO dispatcher, not the caller's dispatcher.
            withContext(TDSDispatchers.IO) {
                fetchReadCountInfo(messageIds)
            }
        }
    }

    suspend fun exitChannel() {
        try {
            // Only group channels are left. Other types, or a channel not loaded yet (null),
            // return without any request.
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

    internal var activeFetchDataJob: Job? = null
    private var registerIdForFetchingData: String? = null

    fun fetchData() {
        cancelActiveFetchJobIfNeeded()

        val currentRegisterId = UserProfileRegistry.currentRegisterId
        // Records which registered user this fetch was started for.
        registerIdForFetchingData = currentRegisterId
        TDSLog.i(TAG, "fetchData(): registerId=$currentRegisterId")
        // Only one fetch job is tracked. The previous one is cancelled before this launch, and the
        // finally block clears the reference so a finished fetch is not cancelled again.
        activeFetchDataJob = viewModelScope.launch {
            try {
                _showLoading.value = true
                // The token is refreshed before any channel request is made.
                ApiClient.fetchAndUpdateToken()
                _channel.value = getChannelWithInitialData()
            } catch (throwable: Throwable) {
                // On the JVM, coroutine cancellation throws this same exception type. A fetch
                // cancelled by a newer fetch is therefore only logged, not reported through
                // onErrorOccurred or telemetry.
                if (throwable is CancellationException) {
                    TDSLog.i(TAG, "fetchData(): cancelled, registerId=$currentRegisterId")
                } else {
                    TDSLog.e(
                        TAG,
                        "[fetchData]${throwable.getStackTraceString()}"
                    )
                    onErrorOccurred?.invoke(throwable)
                    telemetryTracker.logEvent(throwable)
                }
            } finally {
                _showLoading.value = false
                activeFetchDataJob = null
            }
        }
    }

    fun fetchMiniChannelData() {
        // Cancel the active fetch job
        cancelActiveFetchJobIfNeeded()

        val registerId = UserProfileRegistry.currentRegisterId
        registerIdForFetchingData = registerId
        TDSLog.i(TAG, "fetchMiniChannelData(): registerId=$registerId")
        // Same flow as fetchData, but after the channel is published the latest message, if any,
        // is also appended.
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
                _showLoading.value = false
                activeFetchDataJob = null
            }
        }
    }

}
