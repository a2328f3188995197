package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Function

/**
 * Unwraps the list of buyee items from the buyee list object
 */
object BuyeeListItemsMapper : Function<BuyeeList, List<BuyeeItem>> {

    /**
     * RxJava rejects null results from a Function, so a null list errors the stream.
     */
    override fun apply(it: BuyeeList) = it.list

}
