/*
 * Fetches all store cupid campaigns that are processing or not yet started, 50 per page, and
 * groups them. The first page supplies the pagination total, and later pages are requested in
 * order. All campaigns are merged into one list, grouped, and stored in campaignLists on success.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.ecauction.util.getGroupCampaigns

import io.reactivex.Observable
import io.reactivex.Single

import kotlin.math.ceil

// Page size used when loading cupid campaigns
private const val CUPID_LOAD_LIMIT = 50

class CupidCampaignPickerStore {

    /**
     * Null until a getCupidCampaign Single succeeds, and left unchanged when one fails.
     */
    var campaignLists: List<List<Campaign>>? = null

    fun getCupidCampaign(): Single<List<List<Campaign>>> {

        // cache() lets both branches of the concat below share one first-page request instead of
        // issuing it twice.
        val cupidCampaignsCache = ECAccountManager.getInstance().ecidSingle.flatMap {
            ApiClient.getInstance().getCupidCampaigns(
                ecid = it,
                type = CupidCampaignsType.STORE,
                status = CupidCampaignsStatus.PROCESSING_OR_NOT_STARTED,
                offset = 0,
                limit = CUPID_LOAD_LIMIT
            )
        }.cache()

        val cupidCampaignsStream = Observable
            .concat(
                cupidCampaignsCache.toObservable(),
                cupidCampaignsCache.flatMapObservable {
                    val totalCount = it.pagination?.resultsTotal ?: 0
                    // For 120 results, 120 / 50 = 2.4 rounds up to 3 pages, so pages 1 and 2
                    // follow; a missing total gives 0 and no extra requests.
                    val totalPage = ceil(totalCount.toFloat() / CUPID_LOAD_LIMIT).toInt()
                    if (totalPage > 1) Observable.fromIterable((1 until totalPage).toList()) else Observable.empty()
                }.concatMap {
                    ECAccountManager.getInstance().ecidSingle.flatMap { ecid ->
                        ApiClient.getInstance().getCupidCampaigns(
                            ecid = ecid,
                            type = CupidCampaignsType.STORE,
                            status = CupidCampaignsStatus.PROCESSING_OR_NOT_STARTED,
                            offset = it * CUPID_LOAD_LIMIT,
                            limit = CUPID_LOAD_LIMIT
                        )
                    }.toObservable()

                }
            )
            .collect(
                { mutableListOf<Campaign>() },
                { list: MutableList<Campaign>, cupidCampaigns ->
                    cupidCampaigns?.campaign?.let {
                        // Pages whose campaign list is null add nothing.
                        list.addAll(it)
                    }
                }
            )

        return cupidCampaignsStream.map { it.getGroupCampaigns() }.doOnSuccess { campaignLists = it }
    }
}
