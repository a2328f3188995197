package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile

/**
 * Async task to load the user's trophy profile (level and experience); forceUpdate skips the
 * client's cached profile.
 */
class GetMyTrophyProfileTask(
    private val forceUpdate: Boolean,
    listener: OnTaskCompletedListener<ECTrophyProfile?>
) : ECAsyncTask<Void, Void, ECTrophyProfile?>(listener) {

    override fun doInBackground(vararg params: Void): ECTrophyProfile? {
        return client.getTrophyProfile(forceUpdate)
    }
}
