package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro

/**
 * Loads the featured stores of the store intro screen, by category; the client's result, null
 * included, goes to the listener.
 */
class GetStoreIntroTask(
    taskCompletedListener: OnTaskCompletedListener<StoreIntro>
) : ECAsyncTask<Void, Void, StoreIntro>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): StoreIntro? {
        return client.getStoreIntro()
    }
}
