/*
 * Checks, refreshes and replaces an on-device image search model file, and reports results to the
 * UI through callbacks. Model metadata is read from and written to DisplayModeStore, while the
 * file itself lives in ModelFileStore as imagesearch.model. syncLatestModelInfo stores remote info
 * that checkForUpgrade later compares with the current info. startUpdateModel fetches fresh info,
 * downloads to a separate file, verifies the checksum, moves the file into place and only then
 * records the info as current. Blocking work runs on Dispatchers.IO, and callbacks from launched
 * work are switched back to Dispatchers.Main.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.monocle.c.DisplayModeStore
import com.yahoo.mobile.client.android.monocle.c.ModelDownloader
import com.yahoo.mobile.client.android.monocle.c.UpdateState
import com.yahoo.mobile.client.android.monocle.imagesearch.b.ChecksumMismatchException
import com.yahoo.mobile.client.android.monocle.imagesearch.b.DownloadException
import com.yahoo.mobile.client.android.monocle.imagesearch.b.MissingModelInfoException
import com.yahoo.mobile.client.android.monocle.imagesearch.b.ModelException
import com.yahoo.mobile.client.android.monocle.imagesearch.b.ModelOperation
import com.yahoo.mobile.client.android.monocle.imagesearch.b.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.b.StorageException
import com.yahoo.mobile.client.android.monocle.imagesearch.d.ImageModelInfo
import com.yahoo.mobile.client.android.monocle.imagesearch.d.ModelInfoResult
import com.yahoo.mobile.client.android.monocle.imagesearch.f.FileChecksum
import com.yahoo.mobile.client.android.monocle.imagesearch.f.ModelFileStore
import com.yahoo.mobile.client.android.monocle.network.ModelNetwork
import com.yahoo.mobile.client.android.monocle.network.d.ResultCallback
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MNCUpdateViewModel : MNCViewModel() {

    private val modelInfoLiveData = MutableLiveData<ModelInfoResult>()
    private val updateStateLiveData = MutableLiveData<UpdateState>()

    /**
     * Holds the running startUpdateModel job so that a new update or cancelUpdate can cancel it.
     */
    private var updateJob: Job? = null

    /**
     * Reads through on every access rather than caching, so each use sees whatever
     * DisplayModeStore holds at that moment.
     */
    private val currentModelInfo: ImageModelInfo?
        get() = DisplayModeStore.getCurrentModelInfo()

    private val remoteModelInfo: ImageModelInfo?
        get() = DisplayModeStore.getRemoteModelInfo()

    /**
     * This is the final location of the verified model; startUpdateModel writes here only after
     * the checksum matches.
     */
    private val modelFile: File
        get() = ModelFileStore.getFile("imagesearch.model")

    val modelInfo: MutableLiveData<ModelInfoResult>
        get() = modelInfoLiveData

    val updateState: MutableLiveData<UpdateState>
        get() = updateStateLiveData

    /**
     * If the current info, its checksum or the file is missing, onCompleted(false) runs at once on
     * the caller's thread. Otherwise the file is hashed off the main thread and compared with the
     * stored checksum.
     */
    fun checkModelAvailable(onCompleted: (Boolean) -> Unit) {
        val modelInfo = currentModelInfo
        val modelChecksum = modelInfo?.modelChecksum
        val modelFile = modelFile

        if (modelInfo == null || modelChecksum == null || !modelFile.exists()) {
            onCompleted(false)

        } else {
            launch(Dispatchers.IO) {
                val fileChecksum = FileChecksum.calculateChecksum(modelFile)
                val correct = fileChecksum == modelChecksum
                // A mismatching file is deleted, so the next check fails at the exists test
                // instead of hashing the file again.
                if (!correct) {
                    modelFile.delete()
                }

                withContext(Dispatchers.Main) { onCompleted(correct) }
            }
        }
    }

    /**
     * Returns without calling either callback if the current or remote info is missing. A missing
     * version counts as 0, and the force upgrade wins. With current 3 and a force version of 4,
     * the force upgrade runs whatever the remote version; with force 3 and remote 4, only
     * onUpgradeRequired runs.
     */
    fun checkForUpgrade(onUpgradeRequired: () -> Unit, onForceUpgradeRequired: () -> Unit) {
        val currentModelInfo = currentModelInfo ?: return
        val remoteModelInfo = remoteModelInfo ?: return
        val currentVersion = currentModelInfo.modelVersion ?: 0
        val remoteVersion = remoteModelInfo.modelVersion ?: 0
        val forceUpgrade = remoteModelInfo.modelForceVersion ?: 0

        if (forceUpgrade > currentVersion) {
            onForceUpgradeRequired()

        } else if (remoteVersion > currentVersion) {
            onUpgradeRequired()
        }
    }

    /**
     * Fetches remote info in the background and stores it for checkForUpgrade. Failures are only
     * printed, and the previously stored remote info is left unchanged.
     */
    fun syncLatestModelInfo() {
        launch(Dispatchers.IO) {
            try {
                val modelInfo = fetchRemoteModelInfo()
                DisplayModeStore.setRemoteModelInfo(modelInfo)

            } catch (error: Throwable) {
                error.printStackTrace()
            }
        }
    }

    /**
     * Cancels any earlier update first, so the earlier job is told to stop before the new one
     * starts.
     */
    fun startUpdateModel(onCompleted: () -> Unit, onError: (Throwable) -> Unit) {
        cancelUpdate()

        updateJob = launch(Dispatchers.IO) {
            try {
                val modelInfo = fetchRemoteModelInfo()
                val modelDownloadUrl = modelInfo.modelDownloadUrl
                        ?: throw MissingModelInfoException("modelDownloadUrl is null")
                val modelChecksum = modelInfo.modelChecksum
                        ?: throw MissingModelInfoException("modelChecksum is null")
                // Download progress is forwarded to updateState. waitingProgressInterval is one
                // second expressed as 1000 milliseconds.
                val modelLoader = ModelDownloader(
                        fileDownloadProgress = { updateState.a(it) },
                        waitingProgressInterval = TimeUnit.SECONDS.toMillis(1)
                )
                // Downloading to a separate file keeps the existing imagesearch.model intact until
                // the new file has passed the checksum.
                val downloadFile = ModelFileStore.createFile("imagesearch.model.download")

                try {
                    modelLoader.downloadModelFile(
                            modelFile = downloadFile,
                            downloadUrl = modelDownloadUrl
                    )

                } catch (error: Throwable) {
                    // Exceptions already of these three types propagate unchanged. Anything else
                    // is wrapped as a ModelException for the download step, with the downloader's
                    // HTTP code, or 0 when it has none.
                    if (error is NetworkException || error is DownloadException || error is StorageException) {
                        throw error

                    } else {
                        throw ModelException(
                                modelOperation = ModelOperation.DownloadModelFile,
                                httpResponseCode = modelLoader.httpResponseCode ?: 0,
                                serverErrorMessage = error.message
                        )
                    }
                }

                // Start file checksum validation
                val fileChecksum = FileChecksum.calculateChecksum(downloadFile)
                // When the checksums differ, the bad download is removed before failing, so it is
                // never moved into place.
                if (fileChecksum != modelChecksum) {
                    downloadFile.delete()
                    throw ChecksumMismatchException("Wrong file checksum")
                }

                val targetFile = this@MNCUpdateViewModel.modelFile
                // renameTo can return false, for example across file systems. The fallback copies
                // over the target and then removes the download file.
                if (!downloadFile.renameTo(targetFile)) {
                    downloadFile.copyTo(targetFile, overwrite = true)
                    downloadFile.delete()
                }

                // Current info is updated only after the file is in place, so checkModelAvailable
                // compares the new file with the new checksum.
                DisplayModeStore.setCurrentModelInfo(modelInfo)

                withContext(Dispatchers.Main) { onCompleted() }

            } catch (error: Throwable) {
                // Any failure from the fetch, the missing fields, the download, the checksum or
                // the file move ends here and is passed to onError on the main thread.
                error.printStackTrace()

                withContext(Dispatchers.Main) { onError(error) }
            }
        }
    }

    fun cancelUpdate() {
        updateJob?.cancel()
    }

    /**
     * Turns the callback-based ModelNetwork.getModelInfo into a suspend call. A null result
     * resumes with MissingModelInfoException, and an error resumes with a ModelException carrying
     * the HTTP code and message.
     */
    private suspend fun fetchRemoteModelInfo(): ImageModelInfo = suspendCoroutine { continuation ->
        ModelNetwork.getModelInfo(object : ResultCallback<ImageModelInfo> {

            override fun onModelInfo(query: String?, modelInfo: ImageModelInfo?) {
                if (modelInfo == null) {
                    continuation.resumeWithException(MissingModelInfoException("modelInfo is null"))

                } else {
                    continuation.resume(modelInfo)
                }
            }

            override fun onError(code: Int, message: String?) {
                continuation.resumeWithException(ModelException(
                        modelOperation = ModelOperation.GetModelInfo,
                        httpResponseCode = code,
                        serverErrorMessage = message
                ))
            }
        })
    }
}
