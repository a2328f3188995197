package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.model.sortedById
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

/**
 * Sends channel messages and video uploads, and routes their errors to the registered handlers.
 * The lateinit fields must be set before any of these methods run.
 */
class ChannelViewModel : ViewModel(), TDSChannelListener {

    private var onErrorOccurred : ((Throwable) -> Unit)? = null
    private var showToastHandler : ((message: String, toastType: TDSToastType) -> Unit)? = null
    private var progressUpdateHandler : ((Int) -> Unit)? = null
    private var onSendingMessagePeerBlockedOccurred : (() -> Unit)? = null

    private lateinit var channel : LiveData<TDSChannel>
    private lateinit var channelType : LiveData<TDSChannelType>

    private lateinit var _inputPanelStickers : MutableLiveData<List<StickerSet.StickerSuites>>
    private lateinit var _isVideoUploading : MutableLiveData<Boolean>
    private lateinit var repository : ChannelRepository
    private lateinit var uploadVideoBubbleManager : UploadVideoBubbleManager

    private lateinit var bubbleSender : BubbleSender
    private lateinit var messageDataSource : MessageDataSource

    private lateinit var telemetryTracker: TelemetryTracker
    private lateinit var tracker : ChannelTracker

    private fun defaultAbuseReport(messageId : String) {
        TDSLog.i(TAG, "defaultAbuseReport called")
        viewModelScope.launch {
            try {
                repository.reportAbuseMessage(messageId)
                // The toast and the tracking run only after the report call returns without
                // throwing.
                getShowToastHandler()?.invoke(string(R.string.tds_message_bubble_popup_window_report_abuse_has_sent),
                    TDSToastType.NORMAL)
                tracker.logMessageClick(TrackLinkName.AbuseMessageSend.i13nValue)
            }
            catch (e: Throwable) {
                TDSLog.e(TAG, "[defaultAbuseReport]" + e.getStackTraceString())
                getOnErrorOccurred()?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    private fun getLottery(message: TDSMessage, content: TDSMessageContent) {
        // Without an event id there is nothing to fetch, so this does nothing.
        val event = message.event ?: return
        val id = event.id ?: return
        viewModelScope.launch {
            getLotteryCoroutine(id, content)
        }
    }

    private fun getStickersIfNeeded(channelType: TDSChannelType, stickerIds : List<String>) {
        viewModelScope.launch {
            try {
                // Empty ids or a broadcast channel clear the panel. A failed fetch clears it too,
                // so stale stickers never remain.
                if (stickerIds.isNotEmpty() && channelType != TDSChannelType.BROADCAST) {
                    // Orders the returned suites to match the order of the requested ids.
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

    private fun getTrackScreen(channelType: TDSChannelType) : TrackScreen? {
        return when (channelType) {
            TDSChannelType.SINGLE -> TrackScreen.ChannelSingle
            TDSChannelType.GROUP -> TrackScreen.ChannelGroup
            // If the channel value is not loaded yet, this counts as audience.
            TDSChannelType.BROADCAST -> if (channel.value?.isOwner() == true) {
                TrackScreen.ChannelBroadcastHost
            } else {
                TrackScreen.ChannelBroadcastAudience
            }
            else -> null
        }
    }

    private fun handleUploadVideoCompleted(task: MediaUploader.UploadTask, state: MediaUploader.UploadState.Completed, callback: TDSCallback<Uri>) {
        // Without a channel or channel type, this returns before removing the uploading bubble or
        // deleting the file.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return

        // A result of any other type throws here, so the bubble is not removed and the file is not
        // deleted.
        val pixelResult = (state.result as? PixelFrameVideoUploadResult)
            ?: throw IllegalStateException("video upload error")

        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)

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

                    // When the send fails, the retry is keyed by the uploaded URL. When the upload
                    // fails, it is keyed by the local file path instead.
                    pixelResult.url?.let { url ->
                        uploadVideoBubbleManager.addPendingRetryVideo(url, UploadVideoBubbleManager.VideoRetryInfo(task.originalUri, callback))
                    }

                    it.sendingStatus = MessageBubble.SendingStatus.FAILED
                    messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Completed")
                    telemetryTracker.logEvent(e)
                }
            }
        }

        // Runs right away, before the launched send finishes. The send uses the captured bubble
        // and the uploaded result, not the task's file.
        uploadVideoBubbleManager.removeUploadingBubble(task)
        task.deleteFileIfRequired()
    }

    private fun handleUploadVideoFailed(task: MediaUploader.UploadTask, state: MediaUploader.UploadState.Error, callback: TDSCallback<Uri>) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        uploadingBubble?.let {
            it.sendingStatus = MessageBubble.SendingStatus.FAILED
            messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Error")
        }
        uploadVideoBubbleManager.removeUploadingBubble(task)
        showToastHandler?.invoke(string(R.string.tds_error_message_default), TDSToastType.ERROR)
        // Always hands the caller a non-null error, even when the state carries none.
        callback.onFailure(state.error ?: IllegalStateException("${task.originalUri} video upload error"))
        TDSLog.e(TAG, "video uploading error: ${state.error?.getStackTraceString()}")

        // Registered after the failure callback, keyed by the local file path.
        uploadVideoBubbleManager.addPendingRetryVideo(task.file.path, UploadVideoBubbleManager.VideoRetryInfo(task.originalUri, callback))
    }

    private fun handleUploadVideoProgressChanged(task: MediaUploader.UploadTask, progress : MediaUploader.UploadProgress) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        uploadingBubble?.let {
            // Scales progress to 0–95, multiplying before dividing so integer division keeps
            // precision. For example, 3 of 4 bytes gives 95 * 3 / 4 = 71.
            val newProgressNumber = (95 * progress.bytesCurrent / progress.bytesTotal).toInt()
            // Redraws only when the rounded percentage changes, not on every byte callback.
            if (it.sendingProgress != newProgressNumber) {
                it.sendingProgress = newProgressNumber
                // The index is -1 if the bubble is no longer in the current messages, and it is
                // passed on unchanged.
                val index = messageDataSource.currentMessages.indexOf(it)
                progressUpdateHandler?.invoke(index)
            }
        }
        TDSLog.d(TAG, "upload bytes: ${progress.bytesCurrent}, task ${task.id}")
    }

    private fun handleUploadVideoState(task: MediaUploader.UploadTask, state: MediaUploader.UploadState, callback: TDSCallback<Uri>) {
        when (state) {
            is MediaUploader.UploadState.Completed -> {
                // Cleared before handling so observers see uploading end even if the completion
                // handling throws. Other states leave the flag as it is.
                _isVideoUploading.value = false
                handleUploadVideoCompleted(task, state, callback)
            }
            is MediaUploader.UploadState.Error -> {
                _isVideoUploading.value = false
                handleUploadVideoFailed(task, state, callback)
            }
        }
        TDSLog.d(TAG, "upload state ${state.javaClass.canonicalName} , task ${task.id}")
    }

    private fun handleValidateError(error: Throwable) {
        TDSLog.e(TAG, "[handleValidateError]" + error.getStackTraceString())
        telemetryTracker.logEvent(error)

        when (error.getFirstErrorCode())
        {
            // Both blocked-peer codes go to the dedicated handler, and every other error goes to
            // the generic one.
            TDSErrorCode.SENDING_MESSAGE_PEER_BLOCKED, TDSErrorCode.PEER_BLOCKED ->
                onSendingMessagePeerBlockedOccurred?.invoke()
            else -> onErrorOccurred?.invoke(error)
        }
    }

    companion object {
        private const val TAG = "ChannelViewModel"
    }
}
