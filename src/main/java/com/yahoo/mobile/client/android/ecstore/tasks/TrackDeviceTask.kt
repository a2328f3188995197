package com.yahoo.mobile.client.android.ecstore.tasks

/**
 * Async task to log the signed-in user's device (YDHT log: OS version, brand, model).
 */
class TrackDeviceTask : ECAsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg params: Void): Boolean? {
        return client.insertYDHTLog()
    }
}
