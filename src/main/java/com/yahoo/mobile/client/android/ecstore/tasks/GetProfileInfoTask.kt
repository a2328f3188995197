package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ProfileInfo

/**
 * Async task to load the signed-in user's profile info (reward points, coupon count).
 */
class GetProfileInfoTask(listener: OnTaskCompletedListener<ProfileInfo?>) :
    ECAsyncTask<Void, Void, ProfileInfo?>(listener) {

    override fun doInBackground(vararg params: Void): ProfileInfo? {
        return client.getProfileInfo()
    }
}
