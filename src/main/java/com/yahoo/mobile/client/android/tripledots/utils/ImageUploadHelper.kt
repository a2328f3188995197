/*
 * Uploads the image held in a message bubble and keeps that bubble's sending state and progress
 * current. upload() checks for local image content, optionally appends the bubble as SENDING, then
 * routes the upload by the configured upload environment. The PixelFrame route creates a
 * MediaUploader task on the IO dispatcher and suspends until a state listener reports completion
 * or error. Meanwhile a progress listener updates the bubble's percent and notifies the data
 * source.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

internal class ImageUploadHelper(
    private val channel: TDSChannel,
    private val mediaUploader: MediaUploader,
    private val messageDataSource: MessageDataSource,
    private val progressUpdateHandler: ((index: Int) -> Unit)? = null,
    private val onMessageAppended: () -> Unit
) {

    /**
     * SENDING is set before the append, and onMessageAppended fires only after the bubble has been
     * appended.
     */
    private fun appendSendingBubble(bubble: MessageBubble, channel: TDSChannel) {
        bubble.apply {
            sendingStatus = MessageBubble.SendingStatus.SENDING
        }
        messageDataSource.appendMessageBubble(channel, bubble)
        onMessageAppended()
    }

    private fun handleUploadImageProgressChanged(uploadingBubble: MessageBubble, progress: MediaUploader.UploadProgress) {
        // A zero total would divide by zero, so such updates are dropped without logging.
        if (progress.bytesTotal == 0L) {
            return
        }
        // Scales to 0..95, not 100: 500 of 1000 bytes gives 95*500/1000 = 47, and a full transfer
        // gives 95.
        val percent = ((95 * progress.bytesCurrent) / progress.bytesTotal).toInt()
        // Skips UI work for unchanged percents and for updates that round down to 0.
        if (uploadingBubble.sendingProgress != percent && percent > 0) {
            uploadingBubble.sendingProgress = percent

            // Notify UI Changes
            val index = messageDataSource.currentMessages.indexOf(uploadingBubble)
            // indexOf yields -1 when the bubble is absent from currentMessages, and the handler
            // receives that -1 as is.
            progressUpdateHandler?.invoke(index)
            messageDataSource.notifyDataSetChanged("sendImage().updateProgressbar")
        }
        TDSLog.d(TAG, "upload bytes: ${progress.bytesCurrent}, bubble ${uploadingBubble.message}")
    }

    /**
     * Throws IllegalStateException before any append when the content is not an image with a local
     * path; the MAPI route may return null, while the PixelFrame route returns a result or throws.
     */
    suspend fun upload(imageUploadingBubble: MessageBubble, needAppend: Boolean = true): ImageUploadResult? {
        val content = imageUploadingBubble.message?.content as? TDSMessageContentImage
        val localPath = content?.localImagePath
            ?: throw IllegalStateException("upload with invalid image content")

        if (needAppend) {
            appendSendingBubble(imageUploadingBubble, channel)
        }

        return when (TDSEnvironment.config.imageUploadEnv) {
            TDSEnvironment.ImageUploadEnv.MAPI -> {
                val mapiResult = ApiClient.postImage(localPath)
                ImageUploadResult.fromMapiResult(mapiResult)
            }
            TDSEnvironment.ImageUploadEnv.PixelFrame -> {
                uploadByPixelFrame(localPath, imageUploadingBubble)
            }
        }
    }

    private suspend fun uploadByPixelFrame(path: String, bubble: MessageBubble): ImageUploadResult {
        // Validation results are not used here
        val callback = object : TDSCallback<Uri> {
            override fun onSuccess(response: Uri) {
            }

            override fun onFailure(throwable: Throwable) {
            }
        }

        // Only task creation runs on the IO dispatcher; the outcome is awaited in the suspension
        // below.
        val task = withContext(TDSDispatchers.IO) {
            mediaUploader.upload(Uri.fromFile(File(path)), MediaUploader.MediaType.Image)
        }
        val stateUpdater = MediaUploader.UploadStateUpdater(task, callback)

        // The listeners resume the continuation; states other than Completed and Error keep the
        // coroutine suspended.
        return suspendCoroutine { continuation ->
            stateUpdater.setStateListener(object : MediaUploader.StateListener {
                override fun onStateChanged(task: MediaUploader.UploadTask, state: MediaUploader.UploadState, callback: TDSCallback<Uri>) {
                    if (state is MediaUploader.UploadState.Completed) {
                        val result = state.result
                        if (result is PixelFrameImageUploadResult) {
                            continuation.resume(ImageUploadResult.fromPixelFrameResult(result))
                        } else {
                            // A Completed state that does not carry a PixelFrame result fails the
                            // upload.
                            continuation.resumeWithException(IllegalStateException("Not expected result"))
                        }
                    } else if (state is MediaUploader.UploadState.Error) {
                        // Falls back to an exception naming the task's original URI when the error
                        // state carries no throwable.
                        continuation.resumeWithException(state.error ?: IllegalStateException("${task.originalUri} image upload error"))
                    }
                }
            })
            stateUpdater.setProgressListener(object : MediaUploader.ProgressListener {
                override fun onProgressUpdated(task: MediaUploader.UploadTask, progress: MediaUploader.UploadProgress) {
                    handleUploadImageProgressChanged(bubble, progress)
                }
            })
        }
    }

    companion object {
        private const val TAG = "ImageUploadHelper"
    }
}
