package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.ECStoreApplication

/**
 * Async task to drop the coupons kept while signed out (on sign-out they belong to no one).
 */
class RemoveAllTempCouponsTask : ECAsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void) {
        ECStoreApplication.getTempDatabase().couponDao().removeAllCoupons()
    }
}
