/*
 * RxJava mapping step that turns an ATos into the kimochi SingleSource from the shared
 * ECShoppingClient instance.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import com.yahoo.mobile.client.android.ecshopping.models.membership.Kimochi
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object KimochiLoader : Function<ATos, SingleSource<out Kimochi>> {
    /**
     * The incoming ATos is ignored, and the kimochi property is read again on each call.
     */
    override fun apply(it: ATos): SingleSource<out Kimochi> =
        ECShoppingClient.getInstance().kimochi
}
