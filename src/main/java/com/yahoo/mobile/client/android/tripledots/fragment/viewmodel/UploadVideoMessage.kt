/*
 * Uploads a video and suspends the caller until the upload ends, returning a TDSMessage built from
 * the result. suspendCoroutine passes its continuation to a job launched in viewModelScope. That
 * job checks the blocked state, starts the upload, wraps the task in UploadStateUpdater and
 * attaches progress and state listeners. Progress goes to the optional callback as a percentage.
 * The Completed state resumes the caller with the message, while the Error state, or any exception
 * thrown during setup, resumes it with an exception. Size-limit errors are converted into a
 * TDSRequestException carrying the video-size error code.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The caller stays suspended until a listener or the catch block resumes the continuation. Each
 * path resumes it once.
 */
internal suspend fun ChannelViewModel.uploadVideoMessage(
    videoUri: Uri,
    callback: ProgressCallback<Unit>?
): TDSMessage = suspendCoroutine { continuation ->
    viewModelScope.launch {

        try {
            // The check runs before any upload starts; the thrown exception reaches the catch
            // block below and is delivered to the caller.
            if (isChannelBlocked()) {
                throw BlockedChannelException()
            }

            // The user id is resolved before uploading so the completed message can be built with
            // it.
            val myUserId = UserProfileRegistry.requireRegisterId()



            mediaUploader.upload(
                uri = videoUri,
                mediaType = MediaUploader.MediaType.Video
            )
                .let { task ->
                    MediaUploader.UploadStateUpdater(
                        task = task,
                        validationCallback = object : TDSCallback<Uri> {
                            // Validation results are ignored here; completion and failure are
                            // handled only through the state listener.
                            override fun onSuccess(response: Uri) {}

                            override fun onFailure(throwable: Throwable) {}
                        }
                    )
                }
                .apply {
                    setProgressListener(object : MediaUploader.ProgressListener {
                        override fun onProgressUpdated(
                            task: MediaUploader.UploadTask,
                            progress: MediaUploader.UploadProgress
                        ) {
                            // The percentage is bytesCurrent / bytesTotal × 100, truncated, so 512
                            // of 2048 bytes reports 25. If bytesTotal is 0, the float division
                            // yields NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
                            callback?.onProgressUpdated(
                                (progress.bytesCurrent.toFloat() / progress.bytesTotal.toFloat() * 100).toInt()
                            )
                        }
                    })
                    setStateListener(object : MediaUploader.StateListener {
                        override fun onStateChanged(
                            task: MediaUploader.UploadTask,
                            state: MediaUploader.UploadState,
                            resultCallback: TDSCallback<Uri>
                        ) {
                            // Only Completed and Error resume the caller; any other state is
                            // ignored, and the caller keeps waiting.
                            when (state) {
                                is MediaUploader.UploadState.Completed -> {
                                    val message = createVideoMessageFromResult(state, myUserId)
                                    continuation.resume(message)
                                }

                                is MediaUploader.UploadState.Error -> {
                                    // When the uploader supplies no error, an
                                    // IllegalStateException naming the original URI is used
                                    // instead.
                                    val error: Throwable = state.error
                                        ?: IllegalStateException("${task.originalUri} video upload error")
                                    error.printStackTrace()
                                    // A size-limit failure reaches the caller as a
                                    // TDSRequestException with TDS_VIDEO_SIZE_ERROR and is always
                                    // sent to telemetry. Other errors pass through unchanged and
                                    // are logged to telemetry only when they are
                                    // TDSRequestException.
                                    if (error is ExceedVideoUploadSizeException) {
                                        TDSRequestException.Factory.createRequestException(
                                            TDSErrorCode.TDS_VIDEO_SIZE_ERROR.code,
                                            TDSErrorCode.TDS_VIDEO_SIZE_ERROR.message
                                        ).also {
                                            continuation.resumeWithException(it)
                                            telemetryTracker.logEvent(it)
                                        }
                                    } else {
                                        continuation.resumeWithException(error)
                                        if (error is TDSRequestException) {
                                            telemetryTracker.logEvent(error)
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                }
        } catch (ex: Throwable) {
            // This catch covers the blocked-channel check, the user id lookup and synchronous
            // upload setup. It maps errors the same way as the Error state above.
            ex.printStackTrace()
            if (ex is ExceedVideoUploadSizeException) {
                TDSRequestException.Factory.createRequestException(
                    TDSErrorCode.TDS_VIDEO_SIZE_ERROR.code,
                    TDSErrorCode.TDS_VIDEO_SIZE_ERROR.message
                ).also {
                    continuation.resumeWithException(it)
                    telemetryTracker.logEvent(it)
                }
            } else {
                continuation.resumeWithException(ex)
                if (ex is TDSRequestException) {
                    telemetryTracker.logEvent(ex)
                }
            }
        }

    }
}
