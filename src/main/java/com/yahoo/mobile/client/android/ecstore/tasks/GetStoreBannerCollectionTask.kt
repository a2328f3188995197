package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners

/**
 * Async task to preload the promoted store banners (the client keeps them in its one-hour cache for
 * the discovery stream).
 */
class GetStoreBannerCollectionTask : ECAsyncTask<Void, Void, PromoteStoreBanners>() {

    override fun doInBackground(vararg params: Void): PromoteStoreBanners? {
        return client.getPromoteStoreBanners(false)
    }
}
