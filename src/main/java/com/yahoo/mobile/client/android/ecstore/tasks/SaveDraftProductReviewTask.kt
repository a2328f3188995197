/*
 * Writes one product review draft into the draft review database through its DAO in
 * doInBackground, returning nothing.
 */
package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.models.DraftProductReview

class SaveDraftProductReviewTask(private val draft: DraftProductReview) :
    ECAsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void) {
        ECStoreApplication.getDraftReviewDatabase().draftProductReviewDao().insertProductReview(draft)
    }
}
