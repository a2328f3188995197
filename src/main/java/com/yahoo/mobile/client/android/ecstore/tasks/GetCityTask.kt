package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection

/**
 * Async task to load the cities and their districts (shipping areas, cached by the client) for the
 * listener. Nothing is delivered when none could be loaded.
 */
class GetCityTask(private val listener: GetCityTaskListener) : ECAsyncTask<Void, Void, ECCityDistrictCollection>() {

    interface GetCityTaskListener {
        fun onGetCityTaskCompleted(cityDistrictCollection: ECCityDistrictCollection)
    }

    override fun doInBackground(vararg params: Void): ECCityDistrictCollection? {
        return client.getCityDistrictCollection(false)
    }

    override fun onPostExecute(result: ECCityDistrictCollection?) {
        super.onPostExecute(result)
        result?.let { listener.onGetCityTaskCompleted(it) }
    }
}
