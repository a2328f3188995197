/*
 * Supplies the chat SDK with coupon campaign details and recommended seller channels, and handles
 * clicks and follow toggles on those recommendations. Each network load runs in the injected
 * coroutine scope and reports back through a TDSCallback. Campaign extras are kept in an in-memory
 * map by group id, so a repeated request for the same group is answered without a fetch. Seller
 * lookups and follow changes go through the seller repositories, and clicks are reported to the
 * tracker.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.models.ECDesignSeller
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.models.repositories.CupidCampaignRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.FollowedSellersRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.TripleDotsRecommendationRepository
import com.yahoo.mobile.client.android.ecauction.tracking.TripleDotsCarouselViewTracker
import com.yahoo.mobile.client.android.ecauction.util.getOfferDescription
import com.yahoo.mobile.client.android.ecauction.util.getRuleDescription
import com.yahoo.mobile.client.android.ecauction.util.isQuantityAvailable
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChatroomCarouselRecommendDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.share.logging.Log

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The repositories default to new instances, and the default followedSellersRepository is built on
 * the same sellerRepository that the seller lookups use.
 */
class TripleDotsCarouselViewDelegate(
    private val scope: CoroutineScope,
    private val tracker: TripleDotsCarouselViewTracker,
    private val cupidCampaignRepository: CupidCampaignRepository = CupidCampaignRepository(),
    private val tripleDotsRecommendationRepository: TripleDotsRecommendationRepository = TripleDotsRecommendationRepository(),
    private val sellerRepository: SellerRepository = SellerRepository(),
    private val followedSellersRepository: FollowedSellersRepository = FollowedSellersRepository(sellerRepository)
) : TDSCampaignDataSource, TDSChatroomCarouselRecommendDataSource {

    // Campaign extras already loaded, keyed by group id
    private val campaignExtraMap by lazy { HashMap<String, TDSCampaignMessageExtra>() }

    override fun loadCampaignMessageExtra(
        campaignContent: TDSMessageContentCampaign,
        callback: TDSCallback<TDSCampaignMessageExtra>
    ) {
        // On a cache hit, onSuccess runs at once on the caller's thread, before this method
        // returns.
        val cache = campaignExtraMap[campaignContent.groupId]
        if (cache != null) {
            callback.onSuccess(cache)
        } else {
            // The cache check happens before launch, so two calls for the same group made before
            // the first fetch finishes will each fetch.
            scope.launch {
                try {
                    // Only the first page of at most 50 campaigns, starting at offset 0, is
                    // requested.
                    val campaigns = cupidCampaignRepository.getCupidCampaigns(
                        type = CupidCampaignsType.fromValue(campaignContent.type),
                        groupId = campaignContent.groupId,
                        offset = 0,
                        limit = 50
                    )?.campaign
                    // The redeem window comes from the first campaign alone, so it must have both
                    // timestamps. Otherwise an empty extra is returned and not cached, so the next
                    // call for this group fetches again.
                    if (campaigns.isNullOrEmpty() || campaigns.firstOrNull()?.redeemStartTs == null || campaigns.firstOrNull()?.redeemEndTs == null) {
                        callback.onSuccess(TDSCampaignMessageExtra.emptyInstance())
                    } else {
                        // Each campaign becomes one coupon entry, in the order the repository
                        // returned them.
                        val teams = campaigns.map { campaign ->
                            TDSCampaignMessageExtra.TDSCampaign(
                                id = campaign.id,
                                discountDesc = campaign.getOfferDescription(true),
                                ruleDesc = campaign.getRuleDescription(true),
                                couponCode = campaign.couponCode,
                                isQuantityAvailable = campaign.isQuantityAvailable()
                            )
                        }
                        // Title, link, status and redeem window all come from the first campaign.
                        // The ISO date strings become epoch seconds, and the check above
                        // guarantees both are non-null here.
                        val tdsCampaignMessageExtra = TDSCampaignMessageExtra(
                            groupId = campaignContent.groupId,
                            title = campaigns.first().title,
                            promoLink = campaigns.first().promoLink,
                            status = campaigns.first().status,
                            redeemStartTs = TimesUtils.getEpochSecondFromIsoDateTimeString(campaigns.first().redeemStartTs!!),
                            redeemEndTs = TimesUtils.getEpochSecondFromIsoDateTimeString(campaigns.first().redeemEndTs!!),
                            couponList = teams
                        )
                        // Only complete results are cached, so a later call for this group skips
                        // the network.
                        campaignExtraMap[campaignContent.groupId] = tdsCampaignMessageExtra
                        callback.onSuccess(tdsCampaignMessageExtra)
                    }
                } catch (t: Throwable) {
                    // Any throwable from the fetch, mapping or date conversion ends up here and is
                    // passed to the callback.
                    Log.d(TAG, "error happened while trying loadCampaignMessageExtra: reason = $t")
                    callback.onFailure(t)
                }
            }
        }
    }

    /**
     * The launched job is wrapped in the returned request, so the SDK can cancel the load.
     */
    override fun loadRecommendedItems(callback: TDSCallback<List<TDSRecommendedChannel>>): TDSCancellableRequest {
        return TDSCoroutineCancellableRequest(
            scope.launch {
                runCatching {
                    tripleDotsRecommendationRepository.fetchTDSRecommendedChannels()
                }.onSuccess { channels ->
                    callback.onSuccess(channels)
                }.onFailure { ex ->
                    callback.onFailure(ex)
                }
            }
        )
    }

    /**
     * A channel with no creator id is logged under the seller id "na".
     */
    fun logBroadcastChannelClicked(channel :TDSChannel, position: Int) {
        val sellerId = channel.creatorId ?: "na"
        tracker.logChannelClicked(sellerId,position)
    }

    fun onRecommendationButtonClicked(
        channel: TDSRecommendedChannel,
        isSelected: Boolean,
        callback: TDSCallback<Boolean>
    ) {
        // If the channel data is not an ECDesignSeller, this returns without calling the callback.
        val sellerId = (channel.data as? ECDesignSeller)?.sellerId ?: return
        tripleDotsRecommendationRepository.getPositionOfTDSRecommendedChannel(channel)
        scope.launch {
            kotlin.runCatching {
                // The requested follow state is the opposite of the current selection.
                followedSellersRepository.setFollowedSeller(
                    sellerId,
                    !isSelected
                )
            }.onSuccess { success ->
                when {
                    // A true result reports the new state !isSelected. A false result reports the
                    // unchanged state. A null map or any other value leaves the callback uncalled.
                    success?.get("result") == true -> {
                        callback.onSuccess(!isSelected)
                    }

                    success?.get("result") == false -> {
                        callback.onSuccess(isSelected)
                    }
                }

            }.onFailure {
                callback.onFailure(it)
            }
        }
    }
    fun onRecommendationClicked(
        channel: TDSRecommendedChannel,
        callback: TDSCallback<Boolean>,
        actionOnSuccess: (ECSellerDetail, Int) -> Unit
    ) {
        // If the data is not an ECDesignSeller or has no seller id, this returns before tracking
        // and without calling the callback.
        val data = channel.data as? ECDesignSeller
        val sellerId= data?.sellerId ?: return
        // The position is looked up once and used both for the tracker and for actionOnSuccess.
        val position = tripleDotsRecommendationRepository.getPositionOfTDSRecommendedChannel(channel)
        tracker.logRecommendationClicked(sellerId, position)
        scope.launch {
            runCatching {
                // On success the seller detail goes to actionOnSuccess, not to the callback. The
                // callback is used only for failures.
                sellerRepository.getSellerDetail(sellerEcid = sellerId)
            }.onSuccess { sellerDetail ->
                actionOnSuccess.invoke(sellerDetail, position)
            }.onFailure {
                callback.onFailure(it)
            }
        }
    }

    companion object {
        private val TAG = TripleDotsBehaviorDelegate::class.java.simpleName
    }

}
