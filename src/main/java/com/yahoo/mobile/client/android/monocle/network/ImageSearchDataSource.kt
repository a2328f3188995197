/*
 * Loads similar products as one coroutine that chains callback-based API calls, each wrapped in
 * suspendCancellableCoroutine so it reads as a sequential suspend call. The order is always the
 * same: first an upload or a region update, which yields a requestId, and then the search for that
 * requestId. The conditionData is shared state: after an upload, its imageUrl is filled in, which
 * changes the path of the next load. Cancelling the coroutine cancels whichever API request is in
 * flight, through invokeOnCancellation. Any other exception ends as an error result for the
 * listener.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The similar products of a region of a photo: the photo is uploaded with its region (once its
 * URL is known, only the region is updated), then the image search service's similar items of
 * that upload are loaded for the detected category.
 */
class ImageSearchDataSource : MNCSimilarProductsDataSource() {

    override fun load(
        conditionData: MNCSimilarProductsConditionData,
        listener: IMNCSimilarProductsLoadedListener
    ): MNCCancellableRequest {
        // Runs on the main dispatcher, so the listener is called on the main thread.
        val job = CoroutineScope(Dispatchers.Main).launch {
            val result = try {
                MNCSimilarProductsResult(products = loadSimilarProducts(conditionData))
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled load ends quietly. Without this, the Throwable
                // branch would swallow the cancellation and call the listener with an error after
                // the caller had cancelled.
                throw e
            } catch (e: Throwable) {
                MNCSimilarProductsResult(error = e)
            }
            listener.onCompleted(result)
        }
        return MNCCoroutineCancellableRequest(job)
    }

    private suspend fun loadSimilarProducts(conditionData: MNCSimilarProductsConditionData): List<MNCProduct> {
        // The region is needed on both paths. A missing region fails before any request is sent
        // and reaches the listener as an error result.
        val roi = conditionData.roi ?: throw IllegalStateException("roi is null")
        val imageUrl = conditionData.imageUrl
        // A known URL wins over the file, and imageFile is only checked when imageUrl is null.
        val uploadResult = if (imageUrl != null) {
            updateRoi(roi, imageUrl)
        } else {
            uploadImage(roi, conditionData.imageFile ?: throw IllegalStateException("imageFile is null"))
        }
        // Saving the returned URL makes a later load with the same conditionData take the
        // updateRoi path, so the photo is not uploaded again. A null URL leaves the old value.
        uploadResult.imageUrl?.let { conditionData.imageUrl = it }
        val requestId = uploadResult.requestId ?: throw IllegalStateException("requestId is null")
        // An unset model version or detected category is sent as 0.
        return loadSearchResult(
            requestId,
            conditionData.modelVersion ?: 0,
            conditionData.detectedCategory ?: 0
        ).products
    }

    private suspend fun uploadImage(roi: String, imageFile: File): ImageUploadResult =
        suspendCancellableCoroutine { continuation ->
            val request = MonocleApiClient.uploadImageForImageSearch(roi, imageFile, ImageUploadListener(continuation))
            // If the coroutine is cancelled while waiting, the upload request is cancelled through
            // the API client as well.
            continuation.invokeOnCancellation { MonocleApiClient.cancelRequest(request) }
        }

    private suspend fun updateRoi(roi: String, imageUrl: String): ImageUploadResult =
        suspendCancellableCoroutine { continuation ->
            val request = MonocleApiClient.updateRoiForImageSearch(roi, imageUrl, RoiUpdateListener(continuation))
            continuation.invokeOnCancellation { MonocleApiClient.cancelRequest(request) }
        }

    private suspend fun loadSearchResult(requestId: String, modelVersion: Int, detectedCategory: Int): MNCPrismResult =
        suspendCancellableCoroutine { continuation ->
            val property = MNCProperty.values()[MonocleEnvironment.appProperty.searchPropertyIndex]
            // The property is picked by its position in MNCProperty's declaration order, using the
            // app property's searchPropertyIndex. An index outside that range throws here, and the
            // load then ends as an error result.
            val request = MonocleApiClient.getSearchResultForImageSearch(
                requestId,
                modelVersion,
                detectedCategory,
                property.prismPropertyValue,
                SEARCH_RESULT_LIMIT,
                object : ResponseListener<MNCPrismResult> {
                    override fun onFailure(statusCode: Int, msg: String?) {
                        // The failure becomes a NetworkException tagged GetImageSearchResult,
                        // which carries the status code and message. The catch in load turns it
                        // into the listener's error.
                        continuation.resumeWithException(
                            NetworkException(NetworkRequestType.GetImageSearchResult, statusCode, msg)
                        )
                    }

                    override fun onSuccess(result: MNCPrismResult) {
                        // The whole prism result is resumed, and loadSimilarProducts keeps only
                        // its products.
                        continuation.resume(result)
                    }
                }
            )
            continuation.invokeOnCancellation { MonocleApiClient.cancelRequest(request) }
        }

    private companion object {
        // The page size of the other similar-items requests (MonoclePrismClient).
        const val SEARCH_RESULT_LIMIT = 20
    }
}
