/*
 * Lists the screens that tracking can report, each paired with a fixed lowercase screen name
 * string. Constant names and screen names need not match, as with SearchMerchantListing and
 * "searchbooth".
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCSpaceId(val screenName: String) {

    /**
     * None gets 0 from getAppDefinedValue unless the configured map includes it.
     */
    None("none"),
    SearchListing("searchlisting"),
    CategoryListing("categorylisting"),
    HashtagListing("hashtaglisting"),
    SearchNoResult("searchnoresult"),
    SearchErrorPage("searcherror"),
    BoothSearchListing("boothsearchresult"),
    BoothSearchNoResult("boothsearchnoresult"),
    BoothHashtagListing("boothhashtaglisting"),
    BoothCategoryListing("boothcategorylisting"),
    SearchMerchantNoResult("searchboothnoresult"),
    SearchMerchantListing("searchbooth"),
    Similar("searchsimilar"),
    ProductComparison("compareproduct"),
    ImageSearchStart("imagestart"),
    ImageSearchDetect("imagedetect"),
    ImageSearchResult("imagesearch"),

    PriceCompareListing("comprsn_srp"),
    PriceCompareFilter("comprsn_srp_filter"),
    PriceCompareSimilar("comprsn_productgroup"),
    PriceCompareRanking("comprsn_ranking"),

}
