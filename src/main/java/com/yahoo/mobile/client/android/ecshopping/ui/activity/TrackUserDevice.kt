/*
 * Sends one logging request through the shopping client and records a breadcrumb in either
 * outcome. Failures are swallowed, and the exception message becomes the breadcrumb.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import kotlinx.coroutines.rx2.await

internal suspend fun ECShoppingActivity.trackUserDevice() {
    try {
        ECShoppingClient.getInstance().insertYDHTLog().await()
        YI13NTracker.leaveBreadcrumb("insertYDHTLog complete")
    } catch (t: Throwable) {
        YI13NTracker.leaveBreadcrumb(t.message)
    }
}
