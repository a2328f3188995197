/*
 * Turns the CollectionManager task-complete callback into toasts for add and remove outcomes, with
 * a distinct message when an add hits the collection limit. The search variants first show their
 * parent's toast through super. They then report the outcome to a like-status listener held
 * through a WeakReference, so a listener that has been garbage-collected is skipped.
 */
package com.yahoo.mobile.client.android.ecstore.collection

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.exception.StoCollectionLimitException
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import java.lang.ref.WeakReference

sealed class StoProductCollectionTaskHandler : CollectionManager.OnTaskCompleteListener {

    open class AddProduct : StoProductCollectionTaskHandler() {

        override fun onComplete(error: Throwable?) {
            // Handle the Throwable returned by the callback
            when (error) {
                null -> {
                    // Success case - no exception
                    showToast(R.string.sto_error_add_product_collection_success)
                }
                is StoCollectionLimitException -> {
                    // The repository throws this exception when the first error code in the add
                    // response is 10301.
                    showToast(R.string.sto_error_collection_limited)
                }
                else -> {
                    // Any other error
                    showToast(R.string.sto_error_add_product_collection_fail)
                }
            }
        }
    }

    class AddSearchProduct(
        private val searchProduct: MNCProduct,
        private val delegateRef: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>
    ) : AddProduct() {

        override fun onComplete(error: Throwable?) {
            // Success depends only on error being null, so a limit failure reaches the listener as
            // a plain failure.
            super.onComplete(error)

            val success = error == null
            // get() returns null once the listener has been garbage-collected, and then no report
            // is made.
            delegateRef.get()?.onLikeUpdateComplete(
                searchProduct,
                true,  //isLike
                success
            )
        }
    }

    open class RemoveProduct : StoProductCollectionTaskHandler() {

        override fun onComplete(error: Throwable?) {
            // Every non-null error gets the same failure toast, because removes have no limit
            // case.
            when (error) {
                null -> showToast(R.string.sto_error_remove_product_collection_success)
                else -> showToast(R.string.sto_error_remove_product_collection_fail)
            }
        }
    }

    class RemoveSearchProduct(
        private val searchProduct: MNCProduct,
        private val delegateRef: WeakReference<MonocleEnvironment.IMNCLikeStatusListener?>
    ) : RemoveProduct() {

        override fun onComplete(error: Throwable?) {
            super.onComplete(error)

            val success = error == null
            // Mirrors AddSearchProduct but passes false for isLike, since this handler undoes a
            // like.
            delegateRef.get()?.onLikeUpdateComplete(
                searchProduct,
                false,  // isLike
                success
            )
        }
    }
}
