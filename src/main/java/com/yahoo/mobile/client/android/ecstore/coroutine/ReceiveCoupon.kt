package com.yahoo.mobile.client.android.ecstore.coroutine

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Receives, for the signed-in user, the coupons taken while signed out (kept in the temp database):
 * each one whose link's "s" secret the server accepts leaves the temp database. The user's coupons
 * are loaded again when any was received.
 */
suspend fun receiveCoupon() = withContext(Dispatchers.IO) {
    val dao = ECStoreApplication.getTempDatabase().couponDao()
    var received = false
    dao.couponIds.filterNotNull().forEach { couponId ->
        val link = dao.findCoupon(couponId)?.link ?: return@forEach
        val secret = Uri.parse(link).getQueryParameter("s") ?: return@forEach
        if (ECStoreClient.receiveCoupon(secret)) {
            dao.removeCoupon(couponId)
            received = true
        }
    }
    if (received) {
        withContext(Dispatchers.Main) { UserCouponManager.refreshUserCoupons(true) }
    }
}
