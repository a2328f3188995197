package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadSuspendUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.delay

class ChannelViewModel(
    private val extraDataSource: MessageExtraDataSource?,
    private val telemetryTracker: TelemetryTracker,
    private val channelCache: ChannelCache,
    private val repository: ChannelRepository,
    private val bubbleSender: BubbleSender
) : ViewModel(), TDSChannelListener {

    var showToastHandler: ((message: String, type: TDSToastType) -> Unit)? = null

    companion object {
        private const val TAG = "ChannelViewModel"
        private const val RETRY_COUNT = 3
        private const val RETRY_PROGRESS_STEP = 20
    }

    private suspend fun getUserInfo(bubble: MessageBubble) : UserInfo? {
        TDSLog.d(TAG, "requestUserInfo: displaySender=${bubble.message?.displaySender}")
        // Falls back to sender when displaySender is null. With neither, no lookup happens and
        // null is returned.
        val displaySender = bubble.message?.displaySender ?: bubble.message?.sender ?: return null
        val userDataSource = extraDataSource?.getUserDataSource()
        val userInfoFromCache = this.channelCache.getUserInfoOrNull(displaySender)

        return try {
            if (userDataSource == null) {
                userInfoFromCache ?: repository.getUserInfo(displaySender)
            } else {
                TDSLog.d(TAG, "[RequestUserInfoFromApp] call requestUserInfo() due to userDataSource provided by TDSChannelTabConfig")
                // A cached value is preferred. first() throws on an empty result, which the catch
                // turns into null.
                userInfoFromCache ?: userDataSource.loadSuspendUserProfilesFromApp(listOf(displaySender)).let { user ->
                    UserInfo.fromImUser(user.first())
                }
            }.also {
                // This also runs on a cache hit, re-saving the same value.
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
        val updatedMessages = messages.toMutableList()
        var currentMediaIndex = 0

        // Only the size of this list is used, as the divisor for each media item's share.
        val mediaMsgPositionMap = updatedMessages
            .filter { it.content is TDSMessageContentVideo || it.content is TDSMessageContentImage }
        val mediaMsgSize = mediaMsgPositionMap.size
        // With no media, progress jumps straight to 95, the ceiling every media path also
        // respects.
        if (mediaMsgSize == 0) callback?.onProgressUpdated(95)

        updatedMessages.forEachIndexed { index, message ->
            when (val content = message.content) {
                is TDSMessageContentVideo -> {
                    val handler = object : ProgressCallback<Unit> {
                        override fun onProgressUpdated(percent: Int, data: Unit?, msg: String?) {
                            // Each callback adds this item's share of 95 scaled by the reported
                            // percent, and the total accumulates across callbacks. With 2 media
                            // items, a 50% report adds (47.5 × 0.5) = 23 after truncation.
                            currentMediaIndex += ((95.0 / mediaMsgSize) * (percent.toDouble() / 100.0)).toInt()
                            val videoProgress = (
                                currentMediaIndex.coerceAtLeast(0)
                                    .coerceAtMost(95)
                                )
                            callback?.onProgressUpdated(videoProgress, data, msg)
                        }
                    }
                    val uploadMessage =
                        uploadAndCreateVideoMessage(content, handler)
                    uploadMessage?.run {
                        // The message is replaced only when the upload returns a message;
                        // otherwise the original stays in place. Positions and size of the list
                        // never change.
                        updatedMessages[index] = this
                    }
                }

                is TDSMessageContentImage -> {
                    // Trigger upload
                    uploadAndUpdateImageMessage(MessageBubble(message), false)
                    // Send progress
                    if (mediaMsgSize == 1) {
                        // A lone image gets simulated progress that does not follow the upload
                        // itself. It reports 20, 40 and then 60, pausing 300 ms after each step.
                        repeat(RETRY_COUNT) {
                            currentMediaIndex += RETRY_PROGRESS_STEP
                            callback?.onProgressUpdated(currentMediaIndex)
                            delay(300)
                        }
                    } else {
                        // Integer division, so with 3 media items each image adds 31. The result
                        // is capped at 95.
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

    fun hideReplyMessagePreview() {
        bubbleSender.clearRepliedMessage()
    }

}
