package com.yahoo.mobile.client.android.ecshopping.tracking

/**
 * Builds ad tracking parameters with chained setters. Each setter stores one value under a fixed
 * key through ECBaseParams.put and returns the same instance.
 */
class AdParams : ECBaseParams() {
    fun query(keyword: String): AdParams = apply {
        put("query", keyword)
    }

    fun adType(adType: String): AdParams = apply {
        put("adType", adType)
    }

    fun itemId(itemId: String): AdParams = apply {
        put("itmId", itemId)
    }

    /**
     * The list setters take strings that are already joined, such as "3,7", matching the batched
     * impression payload.
     */
    fun itemIdList(itemIdList: String): AdParams = apply {
        put("itmLst", itemIdList)
    }

    fun category(category: String): AdParams = apply {
        put("cat", category)
    }

    fun categoryList(categoryList: String): AdParams = apply {
        put("catLst", categoryList)
    }

    fun position(position: Int): AdParams = apply {
        put("_p", position)
    }

    fun positionList(positionList: String): AdParams = apply {
        put("_pLst", positionList)
    }
}
