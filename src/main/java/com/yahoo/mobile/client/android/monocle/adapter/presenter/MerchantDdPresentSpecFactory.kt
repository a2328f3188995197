/*
 * Builds a MerchantDdPresentSpec from search results: it picks the merchant list, chooses one
 * merchant from it, then fills the spec according to the app property the factory was built with.
 * create is the only entry point; the three private builders differ only in more-button text, logo
 * badge and rating. An empty list or an unsupported property yields an all-default spec with no
 * merchant, which the presenters skip.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.displayRatingAvg
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.random.Random

/**
 * storeBadgeIcon is used only by the Sas builder, as the logo badge image.
 */
internal class MerchantDdPresentSpecFactory(
    private val property: MNCAppProperty,
    @DrawableRes private val storeBadgeIcon: Int
) {

    fun create(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?,
        merchantBackfillResult: MNCSearchResult?,
        randomSeed: Long = System.currentTimeMillis()
    ): MerchantDdPresentSpec {
        // storeDds wins; backfill sellers are used only when searchResult or its storeDds is null,
        // so an empty but non-null storeDds ends in the default spec rather than the backfill.
        val merchantList = searchResult?.storeDds ?: merchantBackfillResult?.sellers ?: emptyList()
        if (merchantList.isEmpty()) {
            return MerchantDdPresentSpec()
        }

        // With shuffling on, the pick depends only on randomSeed and the list, so passing a fixed
        // seed makes the choice repeatable.
        val merchant = if (conditionData.uiSpec.shuffleMerchantDD) {
            merchantList.random(Random(randomSeed))
        } else {
            merchantList.first()
        }

        // The count covers the whole list, not the chosen merchant: a list of 3 shows the more
        // button, a list of 1 hides it.
        val merchantCount = merchantList.size
        // Any other property gets the default spec, so nothing is bound.
        return when (property) {
            MNCAppProperty.Store -> createForStore(merchant, merchantCount)
            MNCAppProperty.Sas -> createForSas(merchant, merchantCount)
            MNCAppProperty.Auction -> createForAuction(merchant, merchantCount)
            else -> MerchantDdPresentSpec()
        }
    }

    /**
     * Auction rows show the rating slot and like button, and are the only ones to supply their own
     * more-button text.
     */
    private fun createForAuction(merchant: MNCSeller, merchantCount: Int): MerchantDdPresentSpec {
        return MerchantDdPresentSpec(
            merchant = merchant,
            logoUrl = merchant.logoUrl,
            merchantName = merchant.storeName,
            moreButtonText = string(R.string.ymnc_more_sellers),
            showMoreButton = merchantCount > 1,
            showFlagshipBadge = false,
            showLogoBadge = false,
            showLikeButton = true,
            showRating = true,
            ratingScore = if (MNCConfigManager.isEnableTrackButton) {
                // With the track-button flag on, ratingCount is formatted into a like-count
                // string; otherwise its plain toString text is shown.
                string(R.string.ymnc_store_like_count, merchant.ratingCount)
            } else {
                merchant.ratingCount.toString()
            }
        )
    }

    /**
     * Sas is the only builder that may show the logo badge, when shouldShowBadge is true, using
     * storeBadgeIcon; its rating is hidden and the null moreButtonText makes the presenter use its
     * generic string.
     */
    private fun createForSas(merchant: MNCSeller, merchantCount: Int): MerchantDdPresentSpec {
        return MerchantDdPresentSpec(
            merchant = merchant,
            logoUrl = merchant.logoUrl,
            merchantName = merchant.storeName,
            moreButtonText = null,
            showMoreButton = merchantCount > 1,
            showFlagshipBadge = false,
            showLogoBadge = merchant.shouldShowBadge(),
            logoBadgeResId = storeBadgeIcon,
            showLikeButton = true,
            showRating = false,
            ratingScore = null,
        )
    }

    /**
     * Store rows show displayRatingAvg formatted into the store rating string.
     */
    private fun createForStore(merchant: MNCSeller, merchantCount: Int): MerchantDdPresentSpec {
        return MerchantDdPresentSpec(
            merchant = merchant,
            logoUrl = merchant.logoUrl,
            merchantName = merchant.storeName,
            moreButtonText = null,
            showMoreButton = merchantCount > 1,
            showFlagshipBadge = false,
            showLogoBadge = false,
            showLikeButton = true,
            showRating = true,
            ratingScore = string(R.string.ymnc_store_rating, merchant.displayRatingAvg)
        )
    }
}
