package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.InvalidMessageException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.decodeFromHTML
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

class ChannelViewModel(
    val channelId: String,
    private val channelDelegate: TDSChannelDelegate?,
    spec: TDSChannelTabUiSpec,
    val telemetryTracker: TelemetryTracker,
    private val property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>
) : ViewModel(),
    TDSChannelListener {

    companion object {

        private const val TAG = "ChannelViewModel"
    }

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    var requestDisplayBubblesIndexRangeHandler: (() -> IntRange?)? = null

    var showToastHandler: ((String, TDSToastType) -> Unit)? = null

    private val _channel = MutableLiveData<TDSChannel>()

    val channel = _channel as LiveData<TDSChannel>

    private val channelType: LiveData<TDSChannelType> = Transformations.map(channel) { it.type }

    /**
     * A copy, so the regulation position updates below do not alter the spec object the caller
     * passed in.
     */
    val spec: TDSChannelTabUiSpec = spec.copy()

    private lateinit var messageDataSource: MessageDataSource

    internal val repository = ChannelRepository(channelId)

    /**
     * Widens the displayed index range by threshold on both sides, clamped to the list bounds, and
     * marks the matching bubbles dirty. With range 5..10, threshold 3 and 20 messages, bubbles
     * 2..13 are checked. An empty list gives 0..-1, so nothing is marked but a refresh is still
     * requested. No refresh happens when the handler is missing or returns null.
     */
    fun updateCurrentVisibleBubbles(threshold: Int, predicate: (MessageBubble) -> Boolean) {
        val messages = messageDataSource.currentMessages
        requestDisplayBubblesIndexRangeHandler?.invoke()?.let {
            val first = max(it.first - threshold, 0)
            val last = min(it.last + threshold, messages.lastIndex)

            for (i in first..last) {
                messages.getOrNull(i)?.takeIf(predicate)?.dirty = true
            }
            messageDataSource.notifyDataSetChanged("updateCurrentVisibleBubbles()")
        }
    }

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
                // The same channel instance is mutated and then reassigned so that observers are
                // notified. This happens only after the server call succeeds.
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

    fun updateRandomProfile(avatar: String, nickname: String) {
        val value = channel.value ?: return
        value.meInMembers?.apply {
            this.avatar = avatar
            this.nickname = nickname
        }
        // Reassigning the mutated instance is what notifies observers. A missing channel leaves
        // everything unchanged.
        _channel.value = value
    }

    fun updateRegulationPosition() {
        // Keeps the current position when there is no delegate or it has no rule.
        spec.regulationPosition = channelDelegate?.regulationRule ?: spec.regulationPosition
    }

    fun updateUserBehavior(behavior: UserBehavior) {
        // Behavior is reported only while this view model's country and property match the current
        // one.
        if (!PropertyRegistry.isMatchCurrentProperty(property)) return
        viewModelScope.launch {
            try {
                repository.setChannelUserBehavior(channelId, behavior)
            } catch (e: Throwable) {
                // Cancellation, for example when the scope is cleared, is expected and is not
                // logged.
                if (e !is CancellationException) {
                    TDSLog.e(TAG, "[updateUserBehavior]" + e.stackTraceString)
                    telemetryTracker.logEvent(e)
                }
            }
        }
    }

    /**
     * Suspends until the upload finishes, fails, or the channel disconnects. A disconnect resumes
     * the caller with a CancellationException while the upload call may still be running. The
     * listener is removed in finally whatever the outcome.
     */
    private suspend fun uploadVideo(videoUri: Uri, callback: ProgressCallback<Unit>) = suspendCoroutine<TDSMessage> {
        viewModelScope.launch {
            val exception = CancellationException("Upload cancelled!")
            val listener = object : TDSChannelListener {
                override fun onChannelDisconnected(channelId: String, code: String, reason: String) {
                    // If the server disconnected, terminate the ongoing video upload process immediately.
                    it.resumeWithException(exception)
                }
            }

            repository.addChannelListener(listener)
            try {
                val result = repository.uploadVideo(videoUri, callback)
                it.resume(result)
            } catch (e: Throwable) {
                it.resumeWithException(e)
            } finally {
                repository.removeChannelListener(listener)
            }
        }
    }

    /**
     * Failures are logged and handled, then returned as Error instead of thrown, so callers must
     * check the result.
     */
    suspend fun validateMessage(message: TDSMessage, isScheduledMessage: Boolean): ValidateMessageResult {
        // Without a known channel type no server validation is attempted and the message is
        // reported invalid.
        val channelType = channelType.value ?: return ValidateMessageResult.Error(InvalidMessageException())
        try {
            val channel = repository.ensureChannelExists(channelType)
            val badWordTreatment = spec.badWordTreatment
            val validate = repository.validateMessage(
                message, peerUserId, badWordTreatment, channel, isScheduledMessage
            )
            // Only a non-empty masked text replaces the original, and only for text content. The
            // message is changed in place, so the caller sends the masked version.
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

    private suspend fun uploadAndUpdateImageMessage(bubble: MessageBubble, needAppend: Boolean) {
        // Messages that are not images are skipped without uploading.
        val content = bubble.message?.content as? TDSMessageContentImage ?: return
        val attachment: ImageUploadResult = imageUploadHelper.upload(bubble, needAppend)
        content.updateImage(attachment)
    }

    private suspend fun uploadAndCreateVideoMessage(
        videoContent: TDSMessageContentVideo,
        callback: ProgressCallback<Unit>
    ): TDSMessage? {
        val localVideoUri = videoContent.localVideoUriOrNull
        // Null when the content has no local video to upload.
        return if (localVideoUri != null) uploadVideo(localVideoUri, callback) else null
    }


}

/**
 * Outcome of validateMessage. Error carries the exception that stopped validation.
 */
sealed class ValidateMessageResult {
    object Success : ValidateMessageResult()
    class Error(val exception: Throwable) : ValidateMessageResult()
}
