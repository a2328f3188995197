/*
 * On each subscription, loads SRP results for the stored search condition with a fresh default
 * data source. It relays the outcome to the Single via InBoothRelatedListingsListener.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Loads the in-booth related listings for the SRP.
 */
internal class InBoothRelatedListingsSubscribe(private val searchConditionData: MNCSearchConditionData)
    : SingleOnSubscribe<MNCSearchResult> {

    override fun subscribe(singleEmitter: SingleEmitter<MNCSearchResult>) {
        // A new data source per subscription means each subscriber triggers a separate load.
        val dataSource = MNCDefaultSrpDataSource()
        dataSource.load(searchConditionData, InBoothRelatedListingsListener(singleEmitter))
    }
}
