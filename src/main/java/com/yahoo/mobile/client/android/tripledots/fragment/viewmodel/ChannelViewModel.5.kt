package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelViewModel(
        val channelId: String,
        val extraDataSource: MessageExtraDataSource?,
        private val telemetryTracker: TelemetryTracker,
        private val partnerService: PartnerService,
        val headerConfig: LiveData<ChannelHeaderConfig>
) : ViewModel(), TDSChannelListener {

    private val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel

    val channelType: LiveData<TDSChannelType> = Transformations.map(_channel) { it.type }

    /**
     * Fires only when channel emits, so before the first channel is set this emits nothing rather
     * than true.
     */
    val showLoading: LiveData<Boolean> = Transformations.map(channel) { it == null }

    val inputPanelStickers: LiveData<List<StickerSet.StickerSuites>> =
            Transformations.map(headerConfig) { it.stickers }

    val inputPanelStatus: LiveData<KeyboardPanel.Status> = MutableLiveData()

    val refreshHint: LiveData<Boolean> = MutableLiveData()

    val channelCanPin: LiveData<Boolean> = MutableLiveData()

    val onFirstPageLoadedEvent: LiveData<Unit> = MutableLiveData()

    val messageReadCountMap: LiveData<Map<String, Pair<Int, Int>>> = MutableLiveData()

    val channelCache = ChannelCache(channelId)

    internal val repository = ChannelRepository(channelId)

    lateinit var messageDataSource: MessageDataSource

    var onMessageReceived: (() -> Unit)? = null

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    var onSendingMessagePeerBlockedOccurred: (() -> Unit)? = null

    internal val bubbleSender = BubbleSender(
            this,
            channelId,
            telemetryTracker
    ) { isLastFetchedMessageCurrentIndex() }

    suspend fun getCancelReasons(): List<String>? {
        // Runs the repository call on the IO dispatcher so callers on the main thread are not
        // blocked.
        return withContext(Dispatchers.IO) {
            repository.getLotteryCancelReasons().cancelReasons
        }
    }

    /**
     * Publishes to channel only on success; a thrown error leaves the previous value in place.
     */
    internal suspend fun getChannelWithInitialData(): TDSChannel {
        // Get channel from server
        val channel = try {
            repository.getChannel()
                    ?: throw IllegalStateException("Can't find this channel")
        } catch (e: Throwable) {
            // If the server lookup fails, a SINGLE channel with a known peer that the registry
            // still marks accessible opens as a bare channel; otherwise the original error
            // propagates.
            val singleTypeChannelPeerId: String? = getPeerUserId()

            if (!singleTypeChannelPeerId.isNullOrEmpty() && UserProfileRegistry.isAccessibleSingleChannel(channelId)) {
                // An accessible single type channel is still opened when the server can't return it.
                TDSChannel(type = TDSChannelType.SINGLE)
            } else {
                throw e
            }
        }

        // The member and admin steps below enrich the channel but only banned or non-member errors
        // abort the load.
        var resultChannel = try {
            when (channel.type) {
                // Only BROADCAST channels call postChannelMember before the member lookup; its
                // failure is handled by the same catch as the lookup.
                TDSChannelType.BROADCAST -> repository.postChannelMember()
                else -> {}
            }

            val meInChannel = repository.getMeInMembers(channelId)
            channel.copy(
                    member = listOf(meInChannel)
            )
        } catch (e: Throwable) {
            // Only banned or non-member errors stop loading; otherwise the bare channel is used
            if (getFirstErrorCode(e) == TDSErrorCode.IM_USER_STATUS_HAS_BANNED ||
                    getFirstErrorCode(e) == TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER) {
                throw e
            }
            channel
        }

        // Switching on the fetched channel's type matches resultChannel's, since copy keeps the
        // type.
        when (channel.type) {
            TDSChannelType.BROADCAST, TDSChannelType.GROUP -> {
                try {
                    val adminsInMembers = repository.getAdminsInMembers(channelId)
                    resultChannel = resultChannel.copy(
                            adminList = adminsInMembers
                    )
                } catch (e: Throwable) {
                    // Admin list is optional; keep the channel without it
                }
            }
            else -> {}
        }

        // LiveData.setValue must run on the main thread, so callers resume this function there.
        _channel.value = resultChannel
        return resultChannel
    }

    fun getDisplayBubbles(): LiveData<List<MessageBubble>> {
        // Throws UninitializedPropertyAccessException if messageDataSource has not been assigned
        // yet.
        return messageDataSource.getMessageBubblesWatcher()
    }

    fun getPeerUserId(): String? {
        // Without a registered current user there is no peer id, which also disables the SINGLE
        // fallback above.
        val meId = UserProfileRegistry.getCurrentRegisterId() ?: return null
        return partnerService.getPeerIdFromSingleTypeChannelId(channelId, meId)
    }

    fun getReplyMessagePreview(): LiveData<ReplyMessageViewUiSpec> {
        return bubbleSender.repliedMessage
    }

    fun getScheduleMessagesCount(): LiveData<Int> {
        val liveData = MutableLiveData<Int>()

        viewModelScope.launch {
            // These checks read the current values once; called before the channel loads or for a
            // non-owner, the returned LiveData never emits.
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

            // Failure still emits 0, so an eligible owner's observer always receives a count.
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

    var onDismiss: ((Long) -> Unit)? = null
    var progressUpdateHandler: ((Int) -> Unit)? = null
    var requestDisplayBubblesIndexRangeHandler: (() -> IntRange)? = null

}
