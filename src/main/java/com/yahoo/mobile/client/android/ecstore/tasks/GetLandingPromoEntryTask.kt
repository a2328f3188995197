package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

/**
 * Loads the discovery tab's landing promotion entry (the campaign image shown over the stream); drafts
 * are included on debug and dogfood builds, as for the store's other requests.
 */
class GetLandingPromoEntryTask(
    taskCompletedListener: OnTaskCompletedListener<DsCampaign>
) : ECAsyncTask<Void, Void, DsCampaign>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): DsCampaign? {
        return client.getDsCampaign(ECSuperEnvironment.getBuildType().isDebugOrDogfood)
    }
}
