/*
 * Looks up one store Q&A entry by store id and message id in doInBackground; the nullable lookup
 * result is the task's output.
 */
package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.StoreQna

class GetStoreQnaTask(
    private val storeId: String,
    private val messageId: String,
    taskCompletedListener: OnTaskCompletedListener<StoreQna>
) : ECAsyncTask<Void, Void, StoreQna>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): StoreQna? {
        return client.getStoreQna(storeId, messageId)
    }
}
