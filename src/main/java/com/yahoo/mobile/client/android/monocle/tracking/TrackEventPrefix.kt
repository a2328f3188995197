/*
 * Names listing and screen contexts, each holding a text value. Every value except None's starts
 * with ssdk_ and ends with an underscore, and the booth and price-compare variants add a segment
 * after ssdk_.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal enum class TrackEventPrefix(
    val value: String
) {
    SearchListing("ssdk_searchlisting_"),
    HashtagListing("ssdk_hashtaglisting_"),
    CategoryListing("ssdk_categorylisting_"),
    SearchNoResult("ssdk_searchnoresult_"),
    BoothSearchListing("ssdk_booth_searchlisting_"),
    BoothHashtagListing("ssdk_booth_hashtaglisting_"),
    BoothCategoryListing("ssdk_booth_categorylisting_"),
    Similar("ssdk_searchsimilar_"),
    SearchView("ssdk_searchstart_"),
    PriceCompareSrp("ssdk_comprsn_srp_"),
    PriceCompareSimilar("ssdk_comprsn_similar_"),
    PriceCompareRanking("ssdk_comprsn_ranking_"),
    None("")
    ;
}
