/*
 * Posts a comment on a product review in the background. It first calls
 * updateTrophyProfileSnapshotId, which sits outside the try. Any throwable from the insert itself
 * is printed and turned into a null result.
 */
package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.error.InsertProductCommentException
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ProductComment

class InsertProductCommentTask(
    private val reviewId: String,
    private val content: String,
    taskCompletedListener: OnTaskCompletedListener<ProductComment>
) : ECAsyncTask<Void, InsertProductCommentException, ProductComment>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): ProductComment? {
        client.updateTrophyProfileSnapshotId()
        return try {
            client.insertProductComment(reviewId, content)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }
}
