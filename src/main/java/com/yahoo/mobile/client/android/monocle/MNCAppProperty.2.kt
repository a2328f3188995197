package com.yahoo.mobile.client.android.monocle

import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId

/**
 * Each access builds a new HashMap, so a caller may change the result without affecting other
 * callers. A key the property does not list gives null from get().
 */
val MNCAppProperty.defaultSpaceIdMap
    get(): HashMap<MNCSpaceId, Long> {
        return when(this) {
            // Here None maps to 0L, as it does for Sas and Yahoo.
            MNCAppProperty.Auction -> hashMapOf(
                Pair(MNCSpaceId.None, 0L),
                Pair(MNCSpaceId.SearchListing, 964316508L),
                Pair(MNCSpaceId.SearchNoResult, 964316510L),
                Pair(MNCSpaceId.SearchErrorPage, 964320779L),
                Pair(MNCSpaceId.CategoryListing, 964316498L),
                Pair(MNCSpaceId.HashtagListing, 964321006L),
                Pair(MNCSpaceId.BoothSearchListing, 964321104L),
                Pair(MNCSpaceId.BoothCategoryListing, 964321564L),
                Pair(MNCSpaceId.BoothHashtagListing, 964321150L),
                Pair(MNCSpaceId.BoothSearchNoResult, 964321105L),
                Pair(MNCSpaceId.SearchMerchantListing, 964322055L),
                Pair(MNCSpaceId.SearchMerchantNoResult, 964322056L),
                Pair(MNCSpaceId.Similar, 964321686L),
                Pair(MNCSpaceId.PriceCompareListing, 964324694L),
                Pair(MNCSpaceId.PriceCompareFilter, 964324764L),
                Pair(MNCSpaceId.PriceCompareSimilar, 964324695L),
                Pair(MNCSpaceId.PriceCompareRanking, 964324696L)
            )

            // HashtagListing reuses the SearchListing id. The only Booth key here is
            // BoothCategoryListing.
            MNCAppProperty.Sas -> hashMapOf(
                Pair(MNCSpaceId.None, 0L),
                Pair(MNCSpaceId.SearchListing, 964320379L),
                Pair(MNCSpaceId.SearchNoResult, 964313127L),
                Pair(MNCSpaceId.SearchErrorPage, 964320780L),
                Pair(MNCSpaceId.CategoryListing, 964313107L),
                Pair(MNCSpaceId.HashtagListing, 964320379L),
                Pair(MNCSpaceId.BoothCategoryListing, 964322261L),
                Pair(MNCSpaceId.SearchMerchantListing, 964322298L),
                Pair(MNCSpaceId.SearchMerchantNoResult, 964322299L),
                Pair(MNCSpaceId.Similar, 964321688L),
                Pair(MNCSpaceId.ProductComparison, 964322391L),
                Pair(MNCSpaceId.ImageSearchStart, 964322566L),
                Pair(MNCSpaceId.ImageSearchDetect, 964322567L),
                Pair(MNCSpaceId.ImageSearchResult, 964322568L)
            )

            // Store alone gives None a nonzero id. HashtagListing shares the SearchListing id, and
            // BoothHashtagListing shares the BoothSearchListing id.
            MNCAppProperty.Store -> hashMapOf(
                Pair(MNCSpaceId.None, 985591287L),
                Pair(MNCSpaceId.SearchListing, 985591289L),
                Pair(MNCSpaceId.SearchNoResult, 964320781L),
                Pair(MNCSpaceId.SearchErrorPage, 964320782L),
                Pair(MNCSpaceId.CategoryListing, 985591294L),
                Pair(MNCSpaceId.HashtagListing, 985591289L),
                Pair(MNCSpaceId.BoothSearchListing, 964321112L),
                Pair(MNCSpaceId.BoothCategoryListing, 964321565L),
                Pair(MNCSpaceId.BoothHashtagListing, 964321112L),
                Pair(MNCSpaceId.BoothSearchNoResult, 964321113L),
                Pair(MNCSpaceId.SearchMerchantListing, 985591290L),
                Pair(MNCSpaceId.SearchMerchantNoResult, 964321281L),
                Pair(MNCSpaceId.Similar, 964321684L)
            )
            // Only six keys, so a lookup for any Booth, merchant or Similar key returns null.
            MNCAppProperty.Yahoo -> hashMapOf(
                Pair(MNCSpaceId.None, 0L),
                Pair(MNCSpaceId.SearchListing, 964320760L),
                Pair(MNCSpaceId.SearchNoResult, 964320759L),
                Pair(MNCSpaceId.SearchErrorPage, 964320758L),
                Pair(MNCSpaceId.CategoryListing, 964320755L),
                Pair(MNCSpaceId.HashtagListing, 964320760L)
            )
        }
    }

/**
 * Every property except Auction gets an empty string.
 */
val MNCAppProperty.feebeeClickQueryParams: String
    get() {
        return when (this) {
            MNCAppProperty.Auction -> "ecauction_app"
            else -> ""
        }
    }

/**
 * The when in defaultSpaceIdMap names exactly four cases and has no else, so the else here covers
 * only Yahoo.
 */
val MNCAppProperty.suggestionQueryPropertyParams: String
    get() {
        return when (this) {
            MNCAppProperty.Auction -> "AU"
            MNCAppProperty.Store -> "ST"
            MNCAppProperty.Sas -> "SAS"
            else -> "EC"
        }
    }
