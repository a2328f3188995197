package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

/**
 * Sends messages for the channel held in channel and channelType. Each post method does nothing
 * when either value is unset, and reads both before launching, so a later change does not affect a
 * send already started.
 */
class ChannelViewModel : ViewModel(), TDSChannelListener {

    private val channel: LiveData<TDSChannel>
    private val channelType: LiveData<TDSChannelType>

    // region constants
    companion object {
        private const val LOG_TAG = "ChannelViewModel"
    }
    // endregion

    // region event callbacks
    private var onErrorOccurred: ((Throwable) -> Unit)? = null
    // endregion

    // region internal/private instance variable
    private val channelDelegate: TDSChannelDelegate?
    // endregion

    // region dependencies
    internal val telemetryTracker: TelemetryTracker
    internal val bubbleSender: BubbleSender
    // endregion

    // region public methods
    fun postImageMessage(imagePath: String) {
        channel.value?.let { channel ->
            channelType.value?.let { chnT ->
                val pendingBubble = MessageBubble.createImageUploadingBubble(imagePath)
                viewModelScope.launch {
                    try {
                        // The send runs only after the upload returns. An upload failure skips the
                        // send and is only logged and tracked.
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
     * This is suspend but only launches into viewModelScope, so it returns before the send
     * finishes. The outcome is reported only through resultCallback, which is never called if the
     * channel or its type is not set yet.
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
        // Unlike the other post methods, this one needs only the channel, not its type.
        channel.value?.let { channel ->
            viewModelScope.launch {
                try {
                    // Nothing to post without a channel delegate
                    val delegate = this@ChannelViewModel.channelDelegate ?: return@launch
                    val pendingBubble = bubbleSender.appendPendingStyleableMessage(channel, content.createMessage())
                    // If this throws, the pending bubble already appended stays in place; the
                    // error is only logged.
                    createStyleableContentAndPost(content, pendingBubble, delegate)
                } catch (exception: Throwable) {
                    TDSLog.e(LOG_TAG, "[postStyleableMessage]${exception.getStackTraceString()}")
                    telemetryTracker.logEvent(exception)
                }
            }
        }
    }

}
