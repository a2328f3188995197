/*
 * Holds one item impression for each tracked surface: search results, category pages, booths, live
 * rooms and social items. Every kind carries a seller id and a category path, and some add a
 * listing id, query or ad type. ImpressionTrackingManager batches these models and reads
 * composedCategoryPath when it builds each event.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

internal sealed class ImpressionModel(
    val listingId: String? = null,
    val sellerId: String,
    val categoryPath: List<String>
) {
    class Srp(
        val query: String?,
        val adType: String,
        listingId: String,
        sellerId: String,
        categoryPath: List<String>
    ) : ImpressionModel(listingId, sellerId, categoryPath)

    class Category(
        val adType: String,
        listingId: String,
        sellerId: String,
        categoryPath: List<String>
    ) : ImpressionModel(listingId, sellerId, categoryPath)

    class Booth(
        listingId: String,
        sellerId: String,
        categoryPath: List<String>
    ) : ImpressionModel(listingId, sellerId, categoryPath)

    /**
     * A live impression has no listing id, so listingId stays null, and its single category id
     * becomes a one-element path.
     */
    class Live(sellerId: String, catId: String) :
        ImpressionModel(sellerId = sellerId, categoryPath = listOf(catId))

    /**
     * A null catId gives an empty path, so composedCategoryPath yields NA.
     */
    class SocialDd(query: String?, sellerId: String, catId: String?) :
        ImpressionModel(sellerId = sellerId, categoryPath = catId?.let { listOf(it) } ?: listOf()) {
        val query: String? = query
    }

    // Non-empty path segments joined by "_", or NA when there is no path at all.
    val composedCategoryPath: String
        get() = if (categoryPath.isNotEmpty())
            /**
             * Example: ["12", "", "34"] gives "12_34", while [""] is not empty and so gives ""
             * rather than NA.
             */
            categoryPath.filter { it.isNotEmpty() }.joinToString("_")
        else
            ImpressionTrackingManager.NOT_AVAILABLE

}
