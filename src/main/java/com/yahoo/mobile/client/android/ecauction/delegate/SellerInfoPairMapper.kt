/*
 * Maps seller info to a pair whose first value is isOfficial and whose second is isStore.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import io.reactivex.functions.Function

internal object SellerInfoPairMapper : Function<ECSellerInfo, Pair<Boolean, Boolean>> {

    override fun apply(it: ECSellerInfo): Pair<Boolean, Boolean> = it.isOfficial to it.isStore
}
