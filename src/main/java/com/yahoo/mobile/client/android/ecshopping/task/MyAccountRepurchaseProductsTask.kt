/*
 * Turns the account repository's repurchase products into the list this task emits. Products that
 * fail isValid are dropped. The rest are wrapped together in one RepurchaseProductsUiModel, and
 * any error becomes an empty list. Load-more handling is handed to TaskDefaults.
 */
package com.yahoo.mobile.client.android.ecshopping.task

import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductsUiModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MyAccountRepurchaseProductsTask (
        private val myAccountRepository: MyAccountRepository
) : Task<List<DiffAbleUiModel>> {

    /**
     * All four load-more members forward to TaskDefaults. The cast on loadMore restores this
     * task's result type.
     */
    override fun hasLoadMore(): Boolean = TaskDefaults.`$default$hasLoadMore`(this)
    override fun resetLoadMore() = TaskDefaults.`$default$resetLoadMore`(this)
    override fun isLoadMoreEnabled(): Boolean = TaskDefaults.`$default$isLoadMoreEnabled`(this)
    @Suppress("UNCHECKED_CAST")
    override fun loadMore(): Task<List<DiffAbleUiModel>> = TaskDefaults.`$default$loadMore`(this) as Task<List<DiffAbleUiModel>>

    /**
     * Subscribed on the IO scheduler. For example, three products of which two are valid give a
     * one-element list holding a model built from those two, and no valid products give an empty
     * list.
     */
    override fun getResult(): Observable<List<DiffAbleUiModel>> =
        myAccountRepository.repurchaseProducts
            .subscribeOn(Schedulers.io())
            .map { data ->
                data.products
                    .filter { it.isValid() }
                    .let {
                        if (it.isNotEmpty()) {
                            listOf<DiffAbleUiModel>(RepurchaseProductsUiModel.fromDataModel(it))
                        } else {
                            emptyList()
                        }
                    }
            }
            .onErrorReturnItem(emptyList<DiffAbleUiModel>())
            .toObservable()

}
