/*
 * Connects the search SDK's like button to the app's product and store collections. isLiked
 * answers by id from the two collection managers. updateStatus first requires a logged-in user,
 * then routes the target by its runtime type to a helper. That helper either adds a locally built
 * ECProduct or ECStore, or removes the entry by id. Each add or remove passes a task handler that
 * holds the SDK target and the weak listener reference, so the listener travels with the handler
 * instead of being called here.
 */
package com.yahoo.mobile.client.android.ecstore.search

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.collection.StoProductCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.collection.StoStoreCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import java.lang.ref.WeakReference

internal class SearchSdkLikeDelegate : MonocleEnvironment.IMNCLikeDelegate {
    /**
     * Both managers are fetched once, when the delegate is created, and reused for every lookup
     * and update.
     */
    private val productCollection: CollectionManager = StoCollectionManager.getProductCollection()
    private val storeCollection: CollectionManager = StoCollectionManager.getStoreCollection()

    private fun updateProductStatus(
            searchProduct: MNCProduct,
            isAdd: Boolean,
            delegateRef: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>,
    ) {
        val id = searchProduct.id

        if (isAdd) {
            // Converts the SDK product into the app model kept in the collection. The list price
            // is stored as its string form, so 1990 becomes "1990", and the default image URL
            // fills both the small and large image fields.
            val product = ECProduct().apply {
                productId = id
                smallMainImageUrl = searchProduct.defaultImageUrl
                largeMainImageUrl = searchProduct.defaultImageUrl
                price = "${searchProduct.listPrice}"
                productName = searchProduct.title

                // A store is attached only when the product carries seller extras; otherwise the
                // product is saved with no store.
                searchProduct.extra?.seller?.let {
                    store = ECStore().apply {
                        storeId = it.id
                        storeName = it.storeName
                        storeRatingScore = "${it.ratingAvg}"
                    }
                }
            }
            productCollection.add(
                    CollectionItem(id, product),
                    StoProductCollectionTaskHandler.AddSearchProduct(searchProduct, delegateRef),
            )
        } else {
            productCollection.remove(
                    id,
                    StoProductCollectionTaskHandler.RemoveSearchProduct(searchProduct, delegateRef),
            )
        }
    }

    private fun updateSellerStatus(
            seller: MNCSeller,
            isAdd: Boolean,
            delegateRef: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>,
    ) {
        val id = seller.id

        if (isAdd) {
            // Only the id, name and logo are copied from the seller into the stored model.
            val store = ECStore().apply {
                storeId = id
                storeName = seller.storeName
                iconUrl = seller.logoUrl
            }
            storeCollection.add(
                    CollectionItem(id, store),
                    StoStoreCollectionTaskHandler.AddSearchStore(seller, delegateRef),
            )
        } else {
            storeCollection.remove(
                    id,
                    StoStoreCollectionTaskHandler.RemoveSearchStore(seller, delegateRef),
            )
        }
    }

    /**
     * Any target that is neither a product nor a seller reports as not liked.
     */
    override fun isLiked(target: Any): Boolean {
        return if (target is MNCProduct) {
            productCollection.contains(target.id)
        } else if (target is MNCSeller) {
            storeCollection.contains(target.id)
        } else {
            false
        }
    }

    override fun updateStatus(target: Any, isAdd: Boolean, listener: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>) {
        if (ECAccountUtils.isNotLogin()) {
            // When logged out, the listener, if still reachable, gets onLikeUpdateComplete with
            // the requested isAdd and false, and a login toast is shown; neither collection is
            // touched.
            listener.get()?.onLikeUpdateComplete(target, isAdd, false)
            R.string.sto_please_login_first.showToast()
            return
        }

        // Any other target type is ignored here, and the listener is not called for it.
        if (target is MNCProduct) {
            updateProductStatus(target, isAdd, listener)
        } else if (target is MNCSeller) {
            updateSellerStatus(target, isAdd, listener)
        }
    }
}
