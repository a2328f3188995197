/*
 * Runs a search through a new MNCDefaultSrpDataSource on each subscription, and
 * BoothListingsLoadListener relays the outcome to the Single.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class BoothListingsSubscriber<T>(private val searchConditionData: MNCSearchConditionData) : SingleOnSubscribe<MNCSearchResult> {

    override fun subscribe(singleEmitter: SingleEmitter<MNCSearchResult>) {
        val srpDataSource = MNCDefaultSrpDataSource()
        // Nothing here emits directly; the Single settles only when the loader calls the listener
        // back.
        srpDataSource.load(searchConditionData, BoothListingsLoadListener(singleEmitter))
    }
}
