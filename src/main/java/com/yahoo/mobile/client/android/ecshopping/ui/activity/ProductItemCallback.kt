/*
 * Completion callback for a product item request that hides the activity's loading dialog on both
 * success and error.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem
import io.reactivex.functions.BiConsumer

internal class ProductItemCallback(
  private val task: ProductIdValidationTask
) : BiConsumer<ESProductItem, Throwable> {

  override fun accept(productItem: ESProductItem?, throwable: Throwable?) {
    task.activity.hideLoadingDialog()
  }
}
