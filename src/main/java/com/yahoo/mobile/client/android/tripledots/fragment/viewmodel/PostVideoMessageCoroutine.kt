/*
 * Starts a video message upload. It marks the view model as uploading, asks the bubble sender for
 * an uploading video bubble, then connects that bubble's progress and state events back to the
 * view model. Any throwable from these steps clears the uploading flag and fails the validation
 * callback. An oversize video is first turned into a request exception with the video size error
 * code, shown as an error toast and logged to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri

import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage

internal class PostVideoMessageCoroutine(
    private val viewModel: ChannelViewModel,
    private val channel: TDSChannel,
    private val uri: Uri,
    private val validationCallback: TDSCallback<Uri>
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // Set first. On success this code never clears the flag; only the catch block does.
            viewModel._isVideoUploading.value = true
            val videoBubble = viewModel.bubbleSender.sendUploadingVideoBubble(
                channel = channel,
                videoUri = uri,
                validationCallback = validationCallback
            )
            // Listeners are attached only after the bubble comes back, and each one just forwards
            // its event to the view model.
            videoBubble.setProgressListener(object : MediaUploader.ProgressListener {
                override fun onProgressUpdated(task: MediaUploader.UploadTask, progress: MediaUploader.UploadProgress) {
                    viewModel.handleUploadVideoProgressChanged(task, progress)
                }
            })
            videoBubble.setStateListener(object : MediaUploader.StateListener {
                override fun onStateChanged(task: MediaUploader.UploadTask, state: MediaUploader.UploadState, callback: TDSCallback<Uri>) {
                    viewModel.handleUploadVideoState(task, state, callback)
                }
            })
        } catch (e: Throwable) {
            viewModel._isVideoUploading.value = false
            e.printStackTrace()
            when (e) {
                is ExceedVideoUploadSizeException -> {
                    val requestException = TDSRequestException.Factory.createRequestException(
                        TDSErrorCode.TDS_VIDEO_SIZE_ERROR.code, TDSErrorCode.TDS_VIDEO_SIZE_ERROR.message)

                    // orEmpty gives the toast empty text when the exception has no first message,
                    // and no toast is shown when no handler is set.
                    viewModel.showToastHandler?.invoke(requestException.getFirstErrorMessage().orEmpty(),TDSToastType.ERROR)
                    validationCallback.onFailure(requestException)
                    viewModel.telemetryTracker.logEvent(requestException)
                }
                else -> {
                    validationCallback.onFailure(e)
                    // Other throwables only reach the callback; telemetry gets only request
                    // exceptions.
                    if (e is TDSRequestException) {
                        viewModel.telemetryTracker.logEvent(e)
                    }
                }

            }

        }
    }
}
