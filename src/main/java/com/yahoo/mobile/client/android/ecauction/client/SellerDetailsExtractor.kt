package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.models.MultipleSellerDetails

import io.reactivex.functions.Function

object SellerDetailsExtractor: Function<MultipleSellerDetails, List<ECSellerDetail>> {
    override fun apply(it: MultipleSellerDetails): List<ECSellerDetail> {
        // Returns the list as is, or an empty list when no seller details are present.
        return it.sellerDetails ?: emptyList()
    }

}
