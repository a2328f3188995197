package com.yahoo.mobile.client.android.ecstore.tasks

import android.os.AsyncTask
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter

/**
 * The store's background task: runs its work with [client] and hands the result to the listener,
 * if any, when it is done. A cancelled task calls no listener.
 */
abstract class ECAsyncTask<Params, Progress, Result> @JvmOverloads constructor(
    private val taskCompletedListener: OnTaskCompletedListener<Result>? = null
) : AsyncTask<Params, Progress, Result>() {

    @JvmField
    protected val client = ECStoreClientAdapter()

    override fun onPostExecute(result: Result?) {
        super.onPostExecute(result)
        taskCompletedListener?.onTaskCompleted(result)
    }
}
