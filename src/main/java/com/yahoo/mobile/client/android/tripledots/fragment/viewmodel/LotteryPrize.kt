/*
 * One editable prize row, changed in place as the user types.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

data class LotteryPrize(
    var name: String = "",
    var quantity: Int = 1
)
