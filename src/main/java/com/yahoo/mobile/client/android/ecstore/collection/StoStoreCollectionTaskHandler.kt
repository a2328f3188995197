/*
 * Turns the outcome of store collection add and remove tasks into user-facing toasts. A null error
 * means success. The add handlers show a separate message for StoCollectionLimitException, which
 * StoStoreCollectionRepository throws for one error code, and a general failure message for any
 * other error. The search variants first run the parent's toast logic through super, then tell a
 * like-status listener about the seller, whether the task was an add or a remove, and whether it
 * succeeded. The listener is held only through a WeakReference, so if it has already been
 * collected, only the toast appears.
 */
package com.yahoo.mobile.client.android.ecstore.collection

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.exception.StoCollectionLimitException
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import java.lang.ref.WeakReference

internal sealed class StoStoreCollectionTaskHandler : CollectionManager.OnTaskCompleteListener {
    /**
     * Open so that AddSearchStore can reuse the same toast choice before notifying its listener.
     */
    open class AddStore : StoStoreCollectionTaskHandler() {
        override fun onComplete(error: Throwable?) {
            if (error == null) {
                showToast(R.string.sto_error_add_favorite_store_success)
            } else {
                // The limit case is checked before the general failure so that it gets its own
                // message.
                when (error) {
                    is StoCollectionLimitException -> {
                        showToast(R.string.sto_error_collection_limited)
                    }
                    else -> {
                        showToast(R.string.sto_error_add_favorite_store_fail)
                    }
                }
            }
        }
    }

    class AddSearchStore(
        private val searchStore: MNCSeller,
        private val delegateRef: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>
    ) : AddStore() {
        override fun onComplete(error: Throwable?) {
            super.onComplete(error)
            val isSuccess = error == null
            // The second argument is true for an add, while RemoveSearchStore passes false for the
            // same callback.
            delegateRef.get()?.onLikeUpdateComplete(searchStore, true, isSuccess)
        }
    }

    /**
     * Removal has no special error case, so any error shows the single failure message.
     */
    open class RemoveStore : StoStoreCollectionTaskHandler() {
        override fun onComplete(error: Throwable?) {
            if (error == null) {
                showToast(R.string.sto_error_remove_favorite_store_success)
            } else {
                showToast(R.string.sto_error_remove_favorite_store_fail)
            }
        }
    }

    class RemoveSearchStore(
        private val searchStore: MNCSeller,
        private val delegateRef: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>
    ) : RemoveStore() {
        override fun onComplete(error: Throwable?) {
            super.onComplete(error)
            val isSuccess = error == null
            // Here false marks the update as a removal, and isSuccess still reflects whether the
            // task had an error.
            delegateRef.get()?.onLikeUpdateComplete(searchStore, false, isSuccess)
        }
    }
}
