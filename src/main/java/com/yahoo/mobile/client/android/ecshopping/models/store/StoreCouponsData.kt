/*
 * Carries a nullable StoreCoupons collection under the myCoupons field.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class StoreCouponsData(
        @JvmField val myCoupons: StoreCoupons?
)
