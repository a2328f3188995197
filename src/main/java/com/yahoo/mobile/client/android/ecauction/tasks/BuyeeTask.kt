/*
 * Fetches the Buyee list and wraps it in a single-item list of UI modules. Any error gives an
 * empty list instead. The task runs only when the Buyee feature flag is on.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.internal.BuyeeUIModule
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import io.reactivex.Observable

class BuyeeTask : Task<List<BuyeeUIModule>> {

    override fun execute(): Observable<List<BuyeeUIModule>> {
        return ApiClient.getBuyeeList()
            .map { buyeeList -> buyeeList.list.let { listOf(BuyeeUIModule(501, it)) } }
            .onErrorReturn { emptyList() }
            .toObservable()
    }

    override fun shouldExecute(): Boolean = FeatureControlUtils.isEnableBuyee()
}
