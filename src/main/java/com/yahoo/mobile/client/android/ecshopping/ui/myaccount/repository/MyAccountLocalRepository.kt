/*
 * Supplies a fixed, ordered list of string resource IDs for the account control panel entries,
 * wrapped in an RxJava Single.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository

import com.yahoo.mobile.client.android.ecshopping.core.R
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class MyAccountLocalRepository {

    private val controlPanelItems = listOf(
        R.string.shp_faverite_and_foot_print,
        R.string.shp_favorite_stores,
        R.string.shp_vvip_benift,
        R.string.shp_order_list,
        R.string.shp_coupon,
        R.string.shp_faq,
        R.string.shp_credit_card_management,
        R.string.shp_address_management,
        R.string.shp_cobrand_credit_card
    )

    /**
     * Each subscription emits the same list instance, in declaration order; nothing is fetched or
     * computed.
     */
    fun getControlPanelItems(): Single<List<Int>> {
        return rxSingle {
            controlPanelItems
        }
    }
}
