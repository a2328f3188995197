/*
 * Uploads one Q&A image whose path comes in through the worker's input data, and returns the
 * server response as a JSON string in the output data. It also removes the local image file after
 * a successful upload or when the work is stopped. createWork reads KEY_IMAGE_PATH, runs the
 * upload Single and maps its result into Result.success. Any error is logged and turned into
 * Result.failure, so WorkManager never receives an error. Deletion runs on a lazily created IO
 * coroutine scope apart from the Rx chain.
 */
package com.yahoo.mobile.client.android.ecauction.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Single
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 用以處理問答圖片的上傳
 */
class QnaImageUploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    companion object {
        private const val TAG = "ImageUploadWorker"

        /**
         * 存放壓縮後圖片檔案路徑的 key.
         */
        const val KEY_IMAGE_PATH = "key_compressed_image_path"

        /**
         * 存放上傳結果 (JSON) 並回傳的 key.
         */
        const val KEY_IMAGE_UPLOAD_RESULT = "key_image_upload_result"
    }

    /**
     * A missing path ends the work as failure without any request. When the upload fails, the
     * image file is kept, because deletion is only started from doOnSuccess and onStopped.
     */
    override fun createWork(): Single<Result> {
        val imagePath = inputData.getString(KEY_IMAGE_PATH)

        return if (imagePath != null) {
            ApiClient.getInstance().uploadQnaImage(imagePath)
                .map {
                    val outputData = Data.Builder()
                        .putString(KEY_IMAGE_UPLOAD_RESULT, StringUtils.toJson(it))
                        .build()
                    Result.success(outputData)
                }.doOnSuccess {
                    // Deletion is only launched here, so the success Result is emitted without
                    // waiting for the file to be removed.
                    deleteSrcImageFile(action = "doOnSuccess")
                }.doOnError {
                    Log.e(TAG, "image upload failed: reason = $it")
                }.onErrorReturn {
                    return@onErrorReturn Result.failure()
                }
        } else {
            // imagePath不得為null,否則不會去做上傳
            Single.just(Result.failure())
        }
    }

    /**
     * The scope is built on first use. SupervisorJob keeps one failing delete from cancelling
     * later ones, and the handler only logs exceptions that escape a launch.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(
            Dispatchers.IO +
                SupervisorJob() +
                object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
                    CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        Log.e(TAG, "uncaught coroutine exception: $exception")
                    }
                }
        )
    }

    /**
     * Cleans up the image file when the work is stopped, whether or not the upload had finished.
     */
    override fun onStopped() {
        super.onStopped()

        deleteSrcImageFile(action = "onStopped()")
    }

    /**
     * 刪除被壓縮後所產生的圖片檔案
     */
    private fun deleteSrcImageFile(action: String) {
        scope.launch {
            val imagePath = inputData.getString(KEY_IMAGE_PATH)
            imagePath?.also {
                val imageFile = File(it)
                // A file that is already gone, for example one removed by an earlier call, is
                // skipped without logging.
                if (!imageFile.exists()) return@also

                val isDeleted = imageFile.delete()
                Log.d(TAG, "invoked from $action, image \'$it\' has been deleted? $isDeleted")
            }
        }
    }
}
