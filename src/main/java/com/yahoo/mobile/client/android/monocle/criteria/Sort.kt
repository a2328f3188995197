/*
 * Internal sort keys mapped to the strings sent in requests. toString returns that string for use
 * in string templates.
 */
package com.yahoo.mobile.client.android.monocle.criteria

internal enum class Sort(override val value: String) : StringValue {
    Price("price"),
    CurrentPrice("curp"),
    Relevant("rel"),
    Composite("p13n"),
    Ptime("ptime"),
    Etime("et"),
    /**
     * Popular sends the opaque key "MLRAUCPOPV2" as it stands.
     */
    Popular("MLRAUCPOPV2"),
    PopularSc("sc"),
    Sales("sales"),
    TotalSales("totalsales"),
    ProductRating("rating"),
    ProductRatingCount("ratingcount"),
    ProductRanking("auc_ranking"),
    BidCount("bidcnt"),
    Distance("distance"),
    ProductSatisfaction("rtavg"),
    ProductCount("itemcnt"),
    NewProductCount("productCount"),
    /**
     * NewRatingCount shares "rating" with ProductRating, so both serialize identically.
     */
    NewRatingCount("rating"),
    LikeCount("likeCount"),
    ;

    override fun toString(): String {
        return value
    }
}
