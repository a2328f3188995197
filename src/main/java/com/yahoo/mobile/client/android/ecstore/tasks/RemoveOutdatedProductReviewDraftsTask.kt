/*
 * Deletes the stored review drafts for the signed-in account that fall before a cutoff, using the
 * draft review DAO. Nothing happens when there is no account or its guid is empty.
 */
package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import java.util.concurrent.TimeUnit

/**
 * Async task to remove the current account's product review drafts older than 90 days.
 */
class RemoveOutdatedProductReviewDraftsTask : ECAsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void) {
        val profileGuid = ECAccountUtils.currentAccount?.guid
        if (!profileGuid.isNullOrEmpty()) {
            // The cutoff is the current time minus 7,776,000,000 ms.
            val expiredDateMillis = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90)
            ECStoreApplication.getDraftReviewDatabase()
                .draftProductReviewDao()
                .removeOutdatedProductReviews(profileGuid, expiredDateMillis)
        }
    }
}
