/*
 * Uploads a picked image or video to an S3 bucket using credentials fetched from the API, then
 * registers the resulting S3 URL with PixelFrame and reports progress and outcome through
 * LiveData. upload() turns the Uri into a local file (copying content URIs into the cache
 * directory), checks the video size limit, builds an UploadTask and starts the transfer service.
 * It then launches a background coroutine that runs four steps in order: fetch the credential,
 * suspend on the S3 transfer listener, call the PixelFrame endpoint, and post the result. The
 * uploadingTasks map, keyed by S3 transfer id, is shared between the transfer and the delayed
 * service-stop check. Every construction wipes the cache directory.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.getFirstError
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.AwsS3Utils
import com.yahoo.mobile.client.android.tripledots.utils.toFileOrNull
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * telemetryTracker receives both uncaught coroutine failures and per-upload error events.
 * uploadNotificationFactory is needed only on API 26 and above, where the transfer service must
 * run in the foreground.
 */
class MediaUploader(
    private val telemetryTracker: TelemetryTracker,
    private val uploadNotificationFactory: UploadNotificationFactory? = null
) {
    companion object {
        private val TAG = MediaUploader::class.java.simpleName
        /**
         * Passed to TransferService as the id of its ongoing notification.
         */
        private const val NOTIFICATION_ID_TRANSFER_SERVICE = 1000
        /**
         * Each stop request resets this timer, so the service check runs 3 seconds after the most
         * recent request.
         */
        private const val CHECK_STOP_SERVICE_DELAY_MS = 3000L

        private const val APP_NAME_IM_SDK = "im_sdk"
        private const val TRANSCODING_PROFILE_IMSDK = "imsdk"
        private const val ROLE_CONTENT_UPLOAD = "content-upload"
        private const val TARGET_TYPE_PROPERTY = "property"

        /**
         * Recomputed on every access from the registered application context. The directory may
         * not exist until cleanUploadCache creates it.
         */
        val cacheDirectory: File
            get() = File(ContextRegistry.applicationContext.cacheDir, "TDSMediaCache")

        /**
         * Copies the bytes behind uri into a new cache file on the IO dispatcher. Any failure
         * returns null instead of throwing, including a null descriptor or a missing cache
         * directory.
         */
        suspend fun saveFileToCache(context: Context, uri: Uri): File? {
            return withContext(Dispatchers.IO) {
                try {
                    val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
                        ?: throw IllegalStateException("Can't get file descriptor")
                    val file = File(cacheDirectory, "tds_media_${System.currentTimeMillis()}")

                    // The nested use blocks close the descriptor and both streams even when copyTo
                    // throws.
                    parcelFileDescriptor.use {
                        FileInputStream(parcelFileDescriptor.fileDescriptor).use { fileInputStream ->
                            FileOutputStream(file).use { outputStream ->
                                fileInputStream.copyTo(outputStream)
                            }
                        }
                    }
                    return@withContext file
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                return@withContext null
            }
        }
    }

    interface UploadNotificationFactory {
        fun createNotification(): Notification
    }

    enum class MediaType {
        Video, Image
    }

    /**
     * Uncaught failures of the upload coroutine reach this handler, because its parent is the
     * standalone task job rather than a scope that would rethrow them.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            telemetryTracker.logEvent(exception)
            TDSLog.e(TAG, exception.getStackTraceString())
        }
    }

    /**
     * Entries are added once the S3 transfer is created, under the transfer's id. They are removed
     * when the upload coroutine finishes or when cancelUploadingTasks clears the map.
     */
    private val uploadingTasks = ConcurrentHashMap<Int, UploadTask>()
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the delayed stop check
     * runs on that thread.
     */
    private val stopServiceHandler = Handler()

    init {
        cleanUploadCache()
    }

    /**
     * Creates the directory if needed and deletes the files directly inside it. If listFiles
     * returns null, nothing is deleted.
     */
    private fun cleanUploadCache() {
        if (!MediaUploader.cacheDirectory.exists()) {
            MediaUploader.cacheDirectory.mkdirs()
        }
        for (file in MediaUploader.cacheDirectory.listFiles() ?: arrayOf()) {
            file.delete()
        }
    }

    /**
     * A task counts as active unless its observer reports CANCELED, COMPLETED or FAILED. A task
     * whose observer is still null also counts as active, because a null state falls to the else
     * branch.
     */
    private fun hasUploadTask(): Boolean {
        if (uploadingTasks.isEmpty()) return false

        for (uploadTask in uploadingTasks.values) {
            when (uploadTask.transferObserver?.state) {
                TransferState.CANCELED -> continue
                TransferState.COMPLETED -> continue
                TransferState.FAILED -> continue
                else -> return true
            }
        }
        return false
    }

    /**
     * On API 26 and above, the notification and its id are handed to TransferService through
     * intent extras for startForegroundService. In that case a missing factory throws
     * IllegalStateException.
     */
    internal fun startForegroundUploadService(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val uploadNotificationFactory = uploadNotificationFactory
                ?: throw IllegalStateException("uploadNotificationFactory is missing")

            val notification = uploadNotificationFactory.createNotification()
            val intent = Intent(context, TransferService::class.java).apply {
                putExtra("notification", notification)
                putExtra("ongoing-notification-id", NOTIFICATION_ID_TRANSFER_SERVICE)
                putExtra("remove-notification", true)
            }
            context.startForegroundService(intent)
        } else {
            context.startService(Intent(context, TransferService::class.java))
        }
    }

    /**
     * Below API 26 the service is never stopped here. Otherwise, all pending checks are removed
     * and one new check is posted. For example, calls at 0 s and 2 s lead to a single check at 5
     * s, and the service stops then only if hasUploadTask finds nothing active.
     */
    internal fun stopUploadServiceIfRequired(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return


        stopServiceHandler.removeCallbacksAndMessages(null)
        stopServiceHandler.postDelayed({
            if (!hasUploadTask()) {
                context.stopService(Intent(context, TransferService::class.java))
            }
        }, CHECK_STOP_SERVICE_DELAY_MS)
    }

    /**
     * The listeners are detached first so the transfer no longer calls back. Cancelling each job
     * cancels its coroutine, which cancels the S3 transfer and leads invokeOnCompletion to post an
     * Error carrying the cancellation exception.
     */
    fun cancelUploadingTasks() {
        uploadingTasks.values.forEach { uploadTask ->
            uploadTask.transferObserver?.cleanTransferListener()
            uploadTask.cancel()
        }
        uploadingTasks.clear()
    }

    /**
     * An error payload in the response becomes an IllegalStateException with the message "[code]
     * message".
     */
    internal suspend fun requirePixelFrameCredential(): PixelFrameCredentialInfo {
        val credentialInfo = ApiClient.getPixelFrameCredential(ROLE_CONTENT_UPLOAD)
        if (credentialInfo.error != null) {
            throw IllegalStateException("[${credentialInfo.error?.code}] ${credentialInfo.error?.message}")
        }
        return credentialInfo
    }

    /**
     * Returns the task as soon as it is built. The launched coroutine uses the task's own Job as
     * its parent, so coroutineScope does not wait for the upload to finish.
     */
    suspend fun upload(uri: Uri, mediaType: MediaType): UploadTask = coroutineScope {
        val context = ContextRegistry.applicationContext
        val uploadProgress = MutableLiveData<UploadProgress>()
        val uploadState = MutableLiveData<UploadState>()

        // File URIs are used in place. Any other URI is copied into the cache, and a null result
        // from that copy fails the upload immediately.
        val file = uri.toFileOrNull() ?: saveFileToCache(context, uri)
        if (file == null || !file.exists()) throw IllegalStateException("$uri save temporary file fail")

        if (mediaType == MediaType.Video) {
            // 200 MB
            if (file.length() > 209715200L) {
                if (uri.toFileOrNull() == null) {
                    // Only delete tmp file
                    file.delete()
                }
                throw ExceedVideoUploadSizeException()
            }
        }

        // shouldDeleteFile is true only when the file is a cache copy made above.
        val uploadTask = UploadTask(
            file = file,
            uploadState = uploadState,
            uploadProgress = uploadProgress,
            job = Job(),
            createdTime = System.currentTimeMillis(),
            originalUri = uri,
            shouldDeleteFile = uri.toFileOrNull() == null
        )

        // The service is started before the coroutine so the transfer has a running service to
        // attach to.
        startForegroundUploadService(context)
        // The S3 step suspends until the transfer listener reports COMPLETED or an error. Any
        // exception in these steps ends the coroutine and is handled in invokeOnCompletion.
        launch(Dispatchers.IO + uploadTask.job + exceptionHandler) {
            val credentialInfo = requirePixelFrameCredential()
            val uploadUrl = uploadMediaResourceToAwsS3(context, credentialInfo, uploadTask, mediaType, uploadState, uploadProgress)
            val result = when (mediaType) {
                MediaType.Video -> uploadVideoToPixelFrame(uploadUrl)
                MediaType.Image -> uploadImageToPixelFrame(uploadUrl)
            }
            uploadState.postValue(UploadState.Completed(result))
        }.invokeOnCompletion { error ->
            if (error != null) {
                // telemetry
                val params = PWTelemetryParams().apply {
                    // Default error fields, used for every failure, including cancellation.
                    severity = "error"
                    type = "api"
                    message = error.message
                }

                // For API errors, the first reported error's code and message replace the generic
                // exception message.
                if (error is TDSRequestException) {
                    params.errorcode = error.getFirstError()?.code
                    params.message = error.getFirstError()?.message
                }

                uploadState.postValue(UploadState.Error(error))
                telemetryTracker.logEvent(args = params.telemetryParams)
                TDSLog.e(TAG, "fail to upload media resource, error: ${error.getStackTraceString()}")
            }

            // id stays null when the failure happened before the S3 transfer was created, for
            // example while fetching the credential. In that case there is no map entry to remove.
            uploadTask.id?.let {
                uploadingTasks.remove(it)
            }

            // Scheduled after success and failure alike, so the service can stop once no task
            // remains active.
            stopUploadServiceIfRequired(context)
        }

        uploadTask
    }

    /**
     * Registers the uploaded S3 URL as an image under the configured property. An error payload
     * becomes a TDSRequestException whose code is the string "null" when the code is absent. A
     * null or empty url throws IllegalStateException.
     */
    internal suspend fun uploadImageToPixelFrame(imageUrl: String): PixelFrameImageUploadResult {
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        val result = ApiClient.uploadImageToPixelFrame(
            imageUrl = imageUrl,
            targetType = TARGET_TYPE_PROPERTY,
            targetId = papiProperty,
            appName = APP_NAME_IM_SDK,
            resizingProfile = TRANSCODING_PROFILE_IMSDK
        )

        if (result.error != null) {
            throw TDSRequestException.Factory.createRequestException(result.error?.code.toString(), result.error?.message)
        }

        if (result.url.isNullOrEmpty()) {
            throw IllegalStateException("url is null")
        }

        return result
    }

    /**
     * Bridges the callback-based S3 transfer into a suspend call that returns the object's URL. A
     * missing bucket name or path throws before any transfer starts. Each object key is the
     * credential path plus a fresh UUID.
     */
    internal suspend fun uploadMediaResourceToAwsS3(context: Context, credentialInfo: PixelFrameCredentialInfo, uploadTask: UploadTask, mediaType: MediaType, uploadState: MutableLiveData<UploadState>, uploadProgress: MutableLiveData<UploadProgress>): String =
        suspendCancellableCoroutine { continuation ->
            val bucketName = credentialInfo.bucketName ?: throw IllegalStateException("bucketName is null")
            val path = credentialInfo.path ?: throw IllegalStateException("path is null")
            val client = AwsS3Utils.createClient(credentialInfo)
            val transferUtility = AwsS3Utils.createTransferUtility(context, credentialInfo, client)
            val file = uploadTask.file
            val fileKey = "${path}/${UUID.randomUUID()}"

            val objMeta = ObjectMetadata()
            objMeta.contentType = when (mediaType) {
                MediaType.Image -> "image/jpeg"
                MediaType.Video -> "video/mp4"
            }

            val observer = transferUtility.upload(fileKey, file, objMeta)
            val uploadId = observer.id
            // The task is filled in and registered under the transfer id here, which makes it
            // visible to hasUploadTask and cancelUploadingTasks.
            uploadTask.id = uploadId
            uploadTask.fileKey = fileKey
            uploadTask.transferObserver = observer
            uploadingTasks[uploadId] = uploadTask

            // Posted once per upload, after the transfer is queued and before any progress
            // arrives.
            uploadState.postValue(UploadState.Uploading)
            observer.setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState?) {
                    // Only COMPLETED resumes the coroutine, with the resource URL built from the
                    // client, bucket and key.
                    if (state == TransferState.COMPLETED) {
                        val uploadUrl = AwsS3Utils.getFileResourceUrl(client, bucketName, fileKey)
                        continuation.resume(uploadUrl)
                    }
                }

                // Every progress callback is forwarded unchanged as a byte pair.
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    uploadProgress.postValue(UploadProgress(bytesCurrent, bytesTotal))
                }

                // A non-null exception resumes the coroutine with that exception, which surfaces
                // in upload's invokeOnCompletion as an Error state.
                override fun onError(id: Int, ex: Exception?) {
                    if (ex == null) {
                        throw IllegalStateException("unknown error")
                    }
                    continuation.resumeWithException(ex)
                }
            })
            // Cancelling the coroutine, for example through UploadTask.cancel, cancels the S3
            // transfer by its id.
            continuation.invokeOnCancellation { transferUtility.cancel(uploadId) }
        }

    /**
     * Same checks as uploadImageToPixelFrame, but registers a video and passes the value as a
     * transcoding profile instead of a resizing profile.
     */
    internal suspend fun uploadVideoToPixelFrame(videoUrl: String): PixelFrameVideoUploadResult {
        val papiProperty = TDSEnvironment.configProvider.papiProperty
        val result = ApiClient.uploadVideoToPixelFrame(
            videoUrl = videoUrl,
            targetType = TARGET_TYPE_PROPERTY,
            targetId = papiProperty,
            appName = APP_NAME_IM_SDK,
            transcodingProfile = TRANSCODING_PROFILE_IMSDK
        )

        if (result.error != null) {
            throw TDSRequestException.Factory.createRequestException(result.error?.code.toString(), result.error?.message)
        }

        if (result.url.isNullOrEmpty()) {
            throw IllegalStateException("url is null")
        }

        return result
    }

    /**
     * A successful upload posts Uploading, then Completed. A failure or cancellation posts Error.
     */
    sealed class UploadState {
        object Uploading : UploadState()
        class Completed(val result: PixelFrameUploadResult) : UploadState()
        class Error(val error: Throwable?) : UploadState()
    }

    data class UploadProgress(val bytesCurrent: Long, val bytesTotal: Long)

    /**
     * id, fileKey and transferObserver are null until uploadMediaResourceToAwsS3 creates the
     * transfer.
     */
    data class UploadTask(
        val file: File,
        val uploadState: LiveData<UploadState>,
        val uploadProgress: LiveData<UploadProgress>,
        val job: Job,
        val createdTime: Long,
        val originalUri: Uri, // filesystem uri or content uri
        val shouldDeleteFile: Boolean,
        var id: Int? = null,
        var fileKey: String? = null,
        var transferObserver: TransferObserver? = null
    ) {
        /**
         * Cancelling the job cancels the upload coroutine, and through invokeOnCancellation the S3
         * transfer too.
         */
        fun cancel() {
            job.cancel()
        }

        /**
         * Deletes only the cache copy. A file the caller passed in by file URI is left in place.
         */
        fun deleteFileIfRequired() {
            if (shouldDeleteFile) {
                file.delete()
            }
        }
    }

    interface ProgressListener {
        fun onProgressUpdated(task: UploadTask, progress: UploadProgress)
    }

    interface StateListener {
        fun onStateChanged(task: UploadTask, uploadState: UploadState, validationCallback: TDSCallback<Uri>)
    }

    /**
     * Each setter adds a new observeForever observer, so calling one twice delivers every update
     * twice. LiveData requires these calls to run on the main thread.
     */
    class UploadStateUpdater(private val task: UploadTask,
                             private val validationCallback: TDSCallback<Uri>) {
        /**
         * Path of the local file being uploaded, which may be a cache copy.
         */
        val localThumbnailPath: String
            get() = task.file.path

        fun setProgressListener(listener: ProgressListener) {
            task.uploadProgress.observeForever {
                listener.onProgressUpdated(task, it)
            }
        }

        fun setStateListener(listener: StateListener) {
            task.uploadState.observeForever {
                listener.onStateChanged(task, it, validationCallback)
            }
        }
    }
}
