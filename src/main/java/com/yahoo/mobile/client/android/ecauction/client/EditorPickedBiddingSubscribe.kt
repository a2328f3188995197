/*
 * On each subscription, creates a fresh default SRP data source and loads results for the stored
 * search condition. It passes the emitter, wrapped in BoothListingsLoadListener, as the load
 * callback.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class EditorPickedBiddingSubscribe(private val searchConditionData: MNCSearchConditionData) : SingleOnSubscribe<MNCSearchResult> {

    override fun subscribe(emitter: SingleEmitter<MNCSearchResult>) {
        // A new data source per subscription means every subscriber starts its own load.
        val dataSource = MNCDefaultSrpDataSource()
        dataSource.load(searchConditionData, BoothListingsLoadListener(emitter))
    }
}
