package com.yahoo.mobile.client.android.ecshopping.models.sas

/**
 * The member promotions of the signed-in user; twentyFu is null when none is running.
 */
data class MyMemberPromotions(
    val twentyFu: TwentyFu? = null
)
