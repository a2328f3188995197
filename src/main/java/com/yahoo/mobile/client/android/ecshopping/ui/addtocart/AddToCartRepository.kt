/*
 * Turns four network calls into suspend functions: adding a shopping or store product to the cart,
 * and fetching a shopping or store product. Each call subscribes to a stream from the
 * ECShoppingClient or ECStoreClient singleton. It resumes the coroutine with the success value or
 * throws the stream's error. If the coroutine is cancelled, it disposes the subscription. Callers
 * therefore use plain try/catch and coroutine cancellation instead of Rx subscriptions.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreAddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Repository responsible for network call of [AddToCartView]
 */
class AddToCartRepository : IAddToCartRepository {

    /**
     * shippingId goes to the client together with the request, and any failure surfaces as an
     * exception from this call.
     */
    override suspend fun addShoppingProductToCart(shippingId: Int, request: AddToCartRequest): AddToCartResult {
        // The Disposable only exists once subscribed, so the cancellation hook is registered in
        // doOnSubscribe; cancelling the caller then disposes the running request.
        return suspendCancellableCoroutine { cont ->
            ECShoppingClient.getInstance().addToCartAndUpdateCartCoount(shippingId, request)
                .doOnSubscribe{ d -> cont.invokeOnCancellation { d.dispose() } }
                .subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it) }
                )
        }
    }

    /**
     * Same bridge for the store cart; no shipping id is sent, and the result is the store API's
     * ESResult.
     */
    override suspend fun addStoreProductToCart(request: StoreAddToCartRequest): ESResult {
        return suspendCancellableCoroutine { cont ->
            ECStoreClient.getInstance().insertItemIntoCartAndUpdateCartCount(request)
                .doOnSubscribe{ d -> cont.invokeOnCancellation { d.dispose() } }
                .subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it) }
                )
        }
    }

    /**
     * Fetches the product through getProductBundles; a stream error is rethrown where the caller
     * suspends.
     */
    override suspend fun getShoppingProduct(productId: String): Product {
        return suspendCancellableCoroutine { cont ->
            ECShoppingClient.getInstance().getProductBundles(productId)
                .doOnSubscribe{ d -> cont.invokeOnCancellation { d.dispose() } }
                .subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it) }
                )
        }
    }

    /**
     * Store counterpart of getShoppingProduct, returning the store model ESProductItem.
     */
    override suspend fun getStoreProduct(productId: String): ESProductItem {
        return suspendCancellableCoroutine { cont ->
            ECStoreClient.getInstance().getProductItem(productId)
                .doOnSubscribe{ d -> cont.invokeOnCancellation { d.dispose() } }
                .subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it) }
                )
        }
    }
}
