/*
 * Maps any ATos to a request for one challenge identified by a fixed key. The input value is
 * ignored, so every call issues the same request through the shared client instance.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object CheckinChallengeFetcher : Function<ATos?, SingleSource<out Challenge>> {
    override fun apply(t: ATos): SingleSource<out Challenge> {
        return ECShoppingClient.getInstance().getChallenge("checkin_shp")
    }
}
