/*
 * Keeps a favorite toggle for one ECProduct in step with the product collection from
 * StoCollectionManager, and turns taps into add or remove requests. Setting product or calling
 * setIsAttached(true) registers onItemChanged for the product id; changing product or detaching
 * unregisters it, so hosts should attach when shown and detach when hidden. Collection Add/Remove
 * events come back through onItemChanged into isFavorite and the listener, while
 * toggleProductCollection checks login and pending work, starts the request and logs a tap.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.collection.StoProductCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import java.lang.ref.WeakReference

class ToggleProductCollectionHelper {
    interface OnToggleProductCollectionListener {
        fun onProductFavoriteChanged(product: ECProduct, isFavorite: Boolean)
        fun onToggleProductCollection(product: ECProduct, addOrRemove: Boolean)
    }

    /**
     * A new id moves the change listener from the old id to the new one; the new id is registered,
     * and isFavorite refreshed, only while attached. Reassigning a product with the same id
     * changes nothing else.
     */
    var product: ECProduct? = null
        set(value) {
            val oldProductId = field?.productId
            val newProductId = value?.productId
            field = value
            if (oldProductId != null && oldProductId != newProductId) {
                productCollection.removeOnItemChangedListener(oldProductId, onItemChanged)
            }
            if (newProductId != null && newProductId != oldProductId && isAttached) {
                isFavorite = productCollection.contains(newProductId)
                productCollection.addOnItemChangedListener(newProductId, onItemChanged)
            }
        }

    var linkName: String? = null
    var position: Int = -1
    var isFavorite = false
        private set

    private val productCollection = StoCollectionManager.productCollection
    /**
     * Held weakly, so a listener referenced nowhere else can be collected, after which callbacks
     * are skipped silently.
     */
    private var listenerRef: WeakReference<OnToggleProductCollectionListener>? = null
    private var isAttached = false
    private var moduleName: String? = null

    private val onItemChanged = object : CollectionManager.OnItemChangedListener {
        override fun onItemChanged(
            changeType: CollectionManager.ItemChangeType,
            item: CollectionItem
        ) {
            // Items whose data is not an ECProduct are ignored; the listener receives the item's
            // product, and change types other than Add and Remove are dropped.
            val itemProduct = item.data as? ECProduct ?: return
            val listener = listenerRef?.get()
            when (changeType) {
                CollectionManager.ItemChangeType.Add -> {
                    isFavorite = true
                    listener?.onToggleProductCollection(itemProduct, true)
                }
                CollectionManager.ItemChangeType.Remove -> {
                    isFavorite = false
                    listener?.onToggleProductCollection(itemProduct, false)
                }
                else -> {}
            }
        }
    }

    /**
     * isFavorite is re-read on both attach and detach; with no product id only the flag is stored,
     * and the product setter registers later.
     */
    fun setIsAttached(isAttached: Boolean) {
        this.isAttached = isAttached
        val productId = product?.productId ?: return
        isFavorite = productCollection.contains(productId)
        if (isAttached) {
            productCollection.addOnItemChangedListener(productId, onItemChanged)
        } else {
            productCollection.removeOnItemChangedListener(productId, onItemChanged)
        }
    }

    fun setModuleName(name: String?) {
        this.moduleName = name
    }

    fun setOnToggleProductCollectionListener(listener: OnToggleProductCollectionListener) {
        this.listenerRef = WeakReference(listener)
    }

    fun toggleProductCollection() {
        val product = this.product ?: return
        val productId = product.productId ?: return
        // Read from the collection instead of the cached isFavorite, so the toggle direction
        // matches current membership.
        val isFavorite = productCollection.contains(productId)

        val page = moduleName ?: "items"
        // E.g. moduleName null and linkName "grid" give page "items" and secPos "grid"; moduleName
        // "vouchers" forces secPos "voucher".
        val secPos = if ("vouchers" == page) "voucher" else linkName ?: ""
        val slkName = if (isFavorite) "remove" else "add"
        // Logged-out taps show a toast and are still tracked, but change nothing.
        if (ECAccountUtils.isNotLogin()) {
            showToast(R.string.sto_please_login_first)
            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    page,
                    "favorite",
                    secPos,
                    product.productId,
                    product.name,
                    position,
                    0,
                    slkName
                )
            )
            return
        }

        // A request already pending for this id makes the tap a no-op, with no listener call or
        // tracking.
        if (productCollection.isAdding(productId) || productCollection.isRemoving(productId)) {
            return
        }
        if (!isFavorite) {
            productCollection.add(CollectionItem(productId, product), StoProductCollectionTaskHandler.AddProduct())
        } else {
            productCollection.remove(productId, StoProductCollectionTaskHandler.RemoveProduct())
        }
        // The listener gets the expected new state right away; isFavorite itself only changes when
        // onItemChanged sees Add or Remove.
        listenerRef?.get()?.onProductFavoriteChanged(product, !isFavorite)

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                page,
                "favorite",
                secPos,
                product.productId,
                product.name,
                position,
                0,
                slkName
            )
        )
    }
}
