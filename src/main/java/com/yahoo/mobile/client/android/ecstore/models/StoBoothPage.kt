/*
 * Groups the optional parts of a store booth page in one object.
 */
package com.yahoo.mobile.client.android.ecstore.models

class StoBoothPage(
        val store: ECStore?,
        val storeCoupons: StoreCoupons?,
        val promotions: Promotions?,
        val pointActivities: ECPointActivities?,
        val storeTemplate: StoreTemplate?
)
