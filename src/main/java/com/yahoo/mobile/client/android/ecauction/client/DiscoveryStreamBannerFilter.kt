/*
 * Lets a discovery stream banner through only when ArrayUtils.isEmpty reports that its table is
 * not empty.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBanner

import io.reactivex.functions.Predicate

internal object DiscoveryStreamBannerFilter : Predicate<ECCmsDiscoveryStreamBanner> {

    override fun test(discoveryStreamBanner: ECCmsDiscoveryStreamBanner) =
        !ArrayUtils.isEmpty(discoveryStreamBanner.table)

}
