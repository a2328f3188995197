package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import android.os.Build
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ModelInfoParseError
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UnsupportedDeviceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.WrongFileChecksumException
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.imagesearch.model.UpdateStep
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.downloader.FileDownloadProgress
import com.yahoo.mobile.client.android.monocle.network.downloader.FileDownloader
import com.yahoo.mobile.client.android.monocle.network.downloader.MockDownloadSourceRegistry
import com.yahoo.mobile.client.android.monocle.network.downloader.NetworkDownloadSource
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.util.md5
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** ViewModel handling Model Update */
class ImageSearchUpdateViewModel : ViewModel() {

    /**
     * TAG names the busy-resource group that the init block registers in functional-test mode.
     */
    companion object {
        private const val TAG = "ImageSearchUpdateViewModel"
    }

    /**
     * Holds the running update so that cancelUpdating can stop it, and so a new startUpdateModel
     * call can stop it before starting again.
     */
    private var updateJob: Job? = null

    private val _updateStep = MutableLiveData<UpdateStep>()
    val updateStep: LiveData<UpdateStep> = _updateStep

    /**
     * Progress is written from the IO coroutine through postValue, so observers get it on the main
     * thread.
     */
    @VisibleForTesting
    internal val _downloadProgress = MutableLiveData<FileDownloadProgress>()
    val downloadProgress: LiveData<FileDownloadProgress> = _downloadProgress

    /**
     * In functional tests, updateStep is registered as busy while its value is Downloading.
     */
    init {
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("updateStep")
                    .busyOn(updateStep, UpdateStep.Downloading)
            }
        }
    }

    /**
     * Holds the newest server ModelInfo, which syncLatestModelInfo stores; it is compared against
     * cachedModelInfo.
     */
    private val cachedLatestModelInfo
        get() = PreferenceUtils.imageSearchLatestModelInfo

    /**
     * Holds the ModelInfo of the installed model, which is stored only after a verified download
     * has been moved into modelFile.
     */
    private val cachedModelInfo
        get() = PreferenceUtils.imageSearchModelInfo

    private val modelFile get() = FileUtils.getInternalFile("imagesearch.model")

    @AnyThread
    fun checkModelVersionByCachedInfo(
        onUpgradeRequired: () -> Unit,
        onForceUpgradeRequired: () -> Unit
    ) {

        // If either stored ModelInfo is missing, the method returns without calling either
        // callback.
        val modelInfo = cachedModelInfo ?: return
        val latestModelInfo = cachedLatestModelInfo ?: return
        // Missing versions count as 0. For example, cached 3, latest 5 and min 4 force an upgrade,
        // while cached 4, latest 5 and min 4 only suggest one.
        val cachedModelVersion = modelInfo.modelVersion ?: 0
        val latestModelVersion = latestModelInfo.modelVersion ?: 0
        val minModelVersion = latestModelInfo.modelMinVersion ?: 0

        // At most one callback fires. A version below the minimum takes precedence, so the optional
        // path runs only when cached meets the minimum.
        if (minModelVersion > cachedModelVersion) {
            onForceUpgradeRequired()
        } else if (latestModelVersion > cachedModelVersion) {
            onUpgradeRequired()
        }
    }

    @AnyThread
    fun checkModelAvailable(onCompleted: (Boolean) -> Unit) {
        val modelInfo = cachedModelInfo
        val cachedChecksum = modelInfo?.modelChecksum

        val file = modelFile

        // These quick failures call onCompleted at once on the caller's thread, while the checksum
        // path calls back on Main.
        if (modelInfo == null || cachedChecksum == null || !file.exists()) {
            onCompleted(false)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The MD5 of the file is computed on IO. A mismatch deletes the file, so the next
            // check fails early at exists().
            val isAvailable = if (file.md5() == cachedChecksum) {
                true
            } else {
                file.delete()
                false
            }
            withContext(Dispatchers.Main) {
                onCompleted(isAvailable)
            }
        }
    }

    /**
     * This assigns value directly, so it has to be called on the main thread.
     */
    fun moveToState(state: UpdateStep) {
        _updateStep.value = state
    }

    @MainThread
    fun startUpdateModel(onCompleted: () -> Unit, onError: (Throwable) -> Unit) {
        // Cancelling first keeps at most one update job from this method running at a time.
        cancelUpdating()
        updateJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The lazy-message lambda throws UnsupportedDeviceException itself, so that
                // exception reaches the catch instead of an IllegalStateException.
                check(MNCImageSearch.isSupported()) {
                    throw UnsupportedDeviceException("API ${Build.VERSION.SDK_INT} isn't supported")
                }

                // This suspends until the API callback answers, and a network failure arrives here
                // as a NetworkException.
                val modelInfo = loadLatestModelInfo()
                val downloadUrl =
                    modelInfo.modelDownloadUrl ?: throw ModelInfoParseError("modelDownloadUrl is null")
                val checksum =
                    modelInfo.modelChecksum ?: throw ModelInfoParseError("modelChecksum is null")

                val downloader = FileDownloader(
                    { progress -> _downloadProgress.postValue(progress) },
                    TimeUnit.SECONDS.toMillis(1) // 1s
                )

                // Downloaded beside the installed model, which stays until the download is verified
                val destFile = FileUtils.createInternalFile("imagesearch.model.download")

                // Functional tests read from the mock registry, and a missing factory raises an
                // error that goes to onError.
                val source = if (MNCConfigManager.isFunctionalTest) {
                    MockDownloadSourceRegistry.imageSearchModelSourceFactory?.createDownloadSource()
                        ?: error("Mock downloadSourceFactory isn't specified")
                } else {
                    NetworkDownloadSource(downloadUrl)
                }

                downloader.download(destFile, source)

                // A mismatched download is deleted before throwing, so no unverified file is left
                // behind.
                if (destFile.md5() != checksum) {
                    destFile.delete()
                    throw WrongFileChecksumException("Wrong file checksum")
                }
                // If renameTo fails, the file is copied over modelFile with overwrite and the
                // temporary file is then removed.
                if (!destFile.renameTo(modelFile)) {
                    destFile.copyTo(modelFile, overwrite = true)
                    destFile.delete()
                }

                // This is saved only after the file is in place, so checkModelAvailable compares
                // the new file against the new checksum.
                PreferenceUtils.imageSearchModelInfo = modelInfo
                withContext(Dispatchers.Main) {
                    onCompleted()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                withContext(Dispatchers.Main) {
                    onError(t)
                }
            }
        }
    }

    @MainThread
    fun cancelUpdating() {
        updateJob?.cancel()
    }

    /**
     * This turns the callback-based API call into a suspend function that resumes once, with
     * either the result or an exception.
     */
    internal suspend fun loadLatestModelInfo(): ModelInfo =
        suspendCoroutine { continuation ->
            MonocleApiClient.getModelInfoForImageSearch(object : ResponseListener<ModelInfo> {

                override fun onFailure(statusCode: Int, msg: String?) {
                    // The status code and message from the failed request are kept in a
                    // NetworkException of type GetModelInfo.
                    continuation.resumeWithException(
                        NetworkException(
                            NetworkRequestType.GetModelInfo,
                            statusCode,
                            msg
                        )
                    )
                }

                override fun onSuccess(result: ModelInfo) {
                    continuation.resume(result)
                }
            })
        }

    /** Load latest ModelInfo from server, ignore any errors */
    @UiThread
    fun syncLatestModelInfo() {
        // On success, the stored latest info that checkModelVersionByCachedInfo reads is updated.
        // On failure, the earlier stored value stays unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val modelInfo = loadLatestModelInfo()
                PreferenceUtils.imageSearchLatestModelInfo = modelInfo
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
