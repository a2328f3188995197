package com.yahoo.mobile.client.android.ecstore.tasks

/**
 * Sends a reaction to a product review (params: review id, reaction such as "Like"). The result is
 * not used: the review row shows the new count on its own.
 */
class InsertProductReviewLikeTask : ECAsyncTask<String, Void, String>() {

    override fun doInBackground(vararg params: String): String? {
        return client.insertProductReviewLike(params[0], params[1])
    }
}
