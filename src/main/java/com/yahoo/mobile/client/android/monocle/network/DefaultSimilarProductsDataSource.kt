/*
 * Finds products similar to a given product by running two recommendation requests in parallel,
 * one based on the product image and one on view-also-view, and reporting the combined list to a
 * listener. load starts a coroutine on the main dispatcher in the injected scope and returns a
 * handle that can cancel it. Each request turns a callback from MonocleApiClient into a suspending
 * call, and cancelling that call also cancels the network request. Before results are merged,
 * every product is tagged with tracking fields.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DefaultSimilarProductsDataSource(
    private val property: MNCAppProperty,
    private val coroutineScope: CoroutineScope
) : MNCSimilarProductsDataSource() {
    override fun load(
        conditionData: MNCSimilarProductsConditionData,
        listener: IMNCSimilarProductsLoadedListener
    ): MNCCancellableRequest {
        val job = coroutineScope.launch(Dispatchers.Main) {
            // This throw happens inside the launched coroutine and outside the try, so a product
            // without an id never reaches the listener; the exception goes to the scope's handling
            // instead.
            val productId = conditionData.product?.id ?: throw IllegalStateException("productId is null")
            val similarProductsResult = try {
                MNCSimilarProductsResult(products = loadSimilarProducts(productId))
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than wrapped, so a cancelled load never calls
                // the listener.
                throw e
            } catch (e: Throwable) {
                // Any other failure, including a failure from either request, becomes a result
                // with only the error set.
                MNCSimilarProductsResult(error = e)
            }

            listener.onCompleted(similarProductsResult)
        }
        // Cancelling this handle cancels the job, which in turn cancels both pending API requests
        // through their cancellation hooks.
        return MNCCoroutineCancellableRequest(job)
    }

    /**
     * Because both requests run as children of coroutineScope, a failure in one cancels the other,
     * and the exception propagates to load. The caller then gets no partial list.
     */
    private suspend fun loadSimilarProducts(productId: String): List<MNCProduct> {
        return coroutineScope {
            val imageSearchDeferred = async { loadFromSimilarImage(productId) }
            val viewAlsoViewDeferred = async { loadFromViewAlsoView(productId) }
            val mncProducts = mutableListOf<MNCProduct>()
            // Image results always come first. For example, 3 image products and 2 view-also-view
            // products give a list of 5, with the image products at indexes 0 to 2.
            mncProducts.addAll(imageSearchDeferred.await().products)
            mncProducts.addAll(viewAlsoViewDeferred.await().products)
            return@coroutineScope mncProducts
        }
    }

    /**
     * The property is looked up by index into MNCProperty.values(). An out-of-range index throws
     * here and is reported as an error by load.
     */
    private suspend fun loadFromSimilarImage(productId: String): MNCPrismResult =
        suspendCancellableCoroutine { continuation ->
            val request = MonocleApiClient.getRecommendedItemsFromImage(
                MNCProperty.values()[property.searchPropertyIndex],
                productId,
                object : ResponseListener<MNCPrismResult> {
                    override fun onFailure(statusCode: Int, msg: String?) {
                        val e =
                            NetworkException(
                                NetworkRequestType.GetSimilarProductsFromImageSearch,
                                statusCode,
                                msg
                            )
                        // Resuming with the exception makes await in loadSimilarProducts throw,
                        // which fails the whole scope.
                        continuation.resumeWithException(e)
                    }

                    override fun onSuccess(result: MNCPrismResult) {
                        val prismResult =
                            prepareDataForI13n(MNCTrackTargetType.Image, productId, result)
                        continuation.resume(prismResult)
                    }
                }
            )
            // Cancel the pending API request when the coroutine is cancelled
            continuation.invokeOnCancellation { MonocleApiClient.cancelRequest(request) }
        }

    private suspend fun loadFromViewAlsoView(productId: String): MNCPrismResult =
        suspendCancellableCoroutine { continuation ->
            val request = MonocleApiClient.getRecommendedItemsFromViewAlsoView(
                MNCProperty.values()[property.searchPropertyIndex],
                productId,
                object : ResponseListener<MNCPrismResult> {
                    // The failure is tagged with the view-also-view request type, so callers can
                    // tell which source failed.
                    override fun onFailure(statusCode: Int, msg: String?) {
                        val e =
                            NetworkException(
                                NetworkRequestType.GetSimilarProductsFromViewAlsoView,
                                statusCode,
                                msg
                            )
                        continuation.resumeWithException(e)
                    }

                    override fun onSuccess(result: MNCPrismResult) {
                        val prismResult =
                            prepareDataForI13n(MNCTrackTargetType.ViewAlsoView, productId, result)
                        continuation.resume(prismResult)
                    }
                }
            )
            // Cancel the pending API request when the coroutine is cancelled
            continuation.invokeOnCancellation { MonocleApiClient.cancelRequest(request) }
        }

    /**
     * Changes the products in place and returns the same result object. Each product gets the
     * source type's i13n value, the id of the product being matched, and the result-level ccode.
     */
    private fun prepareDataForI13n(
        targetType: MNCTrackTargetType,
        primaryProductId: String,
        result: MNCPrismResult
    ): MNCPrismResult {
        val products = result.products
        val ccode = result.ccode
        products.forEach {
            it.targetType = targetType.i13nValue
            it.primaryProductId = primaryProductId
            it.ccode = ccode
        }
        return result
    }
}
