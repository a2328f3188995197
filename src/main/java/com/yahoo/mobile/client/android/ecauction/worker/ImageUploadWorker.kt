/*
 * Uploads the image at the path given in the worker's input data through ApiClient and returns the
 * upload result, serialized to JSON, as output data. The source file is deleted asynchronously
 * after a successful upload and also when the worker is stopped. Upload errors are logged and
 * become a failed result, and a missing path fails at once without an upload.
 */
package com.yahoo.mobile.client.android.ecauction.worker

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ImageUploadWorker(context: Context, workerParameters: WorkerParameters): RxWorker(context, workerParameters) {

    /**
     * Lazy, so the scope is built only when a deletion runs; SupervisorJob stops one failed launch
     * from cancelling others, and the handler logs instead of crashing.
     */
    private val scope by lazy {
        CoroutineScope(
            Dispatchers.IO
                    + SupervisorJob()
                    + CoroutineExceptionHandler { _, throwable ->
                Log.e(TAG, "uncaught coroutine exception: $throwable")
            })
    }

    /**
     * Reads the path again from inputData; source only labels the log line. It returns before the
     * file is actually deleted.
     */
    private fun deleteSrcImageFile(source: String) {
        // use Dispatchers.IO to work with file system
        scope.launch {
            val path = inputData.getString(KEY_IMAGE_PATH)
            path?.let {
                val file = File(it)
                if (file.exists()) {
                    val deleteResult = file.delete()
                    Log.d(TAG, "invoked from $source, image '$it' has been deleted? $deleteResult")
                }
            }
        }
    }

    override fun createWork(): Single<Result> {
        val imagePath = inputData.getString(KEY_IMAGE_PATH)
        return imagePath?.let {
            ApiClient.getInstance().uploadImage(imagePath)
                .map { result ->
                    val output = workDataOf(
                        KEY_IMAGE_UPLOAD_RESULT to StringUtils.toJson(result)
                    )
                    Result.success(output)
                }
                .doOnSuccess {
                    deleteSrcImageFile("doOnSuccess")
                }
                .doOnError {
                    Log.e(TAG, "image upload failed, reason: $it")
                }
                .onErrorReturn {
                    Result.failure()
                }
        } ?: Single.just(Result.failure())
    }

    override fun onStopped() {
        super.onStopped()
        deleteSrcImageFile("onStopped()")
    }

    companion object {

        private const val TAG = "ImageUploadWorker"
        private const val KEY_IMAGE_PATH = "key_compressed_image_path"

        const val KEY_IMAGE_UPLOAD_RESULT = "key_image_upload_result"
    }
}
