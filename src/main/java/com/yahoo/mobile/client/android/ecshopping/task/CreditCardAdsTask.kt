/*
 * Produces the credit card ads section as a list holding one UI model, with loading done on the io
 * scheduler. If the loaded data has no credit card ads, the stream completes without emitting. Any
 * error from loading or mapping is turned into a single empty list, so subscribers never receive
 * an error from this task.
 */
package com.yahoo.mobile.client.android.ecshopping.task

import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.DiscoveryStreamRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class CreditCardAdsTask(
    private val discoveryStreamRepository: DiscoveryStreamRepository
) : Task<@JvmSuppressWildcards List<DiffAbleUiModel>> {
    override fun getResult(): Observable<List<DiffAbleUiModel>> =
        discoveryStreamRepository
            .creditCardAds
            .subscribeOn(Schedulers.io())
            .filter { it.hasCreditCardAds() }
            .map { dataModel -> listOf<DiffAbleUiModel>(CreditCardAdsUiModel.fromDataModel(dataModel)) }
            .onErrorReturnItem(emptyList())
            .toObservable()
}
