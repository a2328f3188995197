/*
 * Turns the flash-sale events that the repository reports as available into at most one UI module.
 * The task is gated on the flash-sale feature flag.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.models.internal.CmsFlashSaleUIModule
import com.yahoo.mobile.client.android.ecauction.models.repositories.FlashSaleEventsRepository
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import io.reactivex.Observable

class CmsFlashSalesConfigTask : Task<List<CmsFlashSaleUIModule>> {

    private val repository = FlashSaleEventsRepository()

    override fun execute(): Observable<List<CmsFlashSaleUIModule>> {
        return repository.getAvailableFlashSaleEvents()
                .toObservable()
                .map {
                    // An empty event list gives an empty list rather than an empty module, and
                    // errors also map to an empty list.
                    if (it.isEmpty()) {
                        emptyList()
                    } else {
                        listOf(CmsFlashSaleUIModule(102, it))
                    }
                }
                .onErrorReturn { emptyList() }
    }

    /**
     * The result comes straight from the feature-control flag.
     */
    override fun shouldExecute(): Boolean {
        return FeatureControlUtils.isEnableFlashSale()
    }

}
