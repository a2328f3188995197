package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.controller.findPostController
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils

/**
 * Acts on the status that the post tab's checks end in (see AucPostControllerImpl.showPostAndLive):
 * a live registration status means the user may post, and the post page opens; anything else is
 * the error code of a failed check, which is shown to the user.
 */
class LiveAndPostStatusHandler(private val activity: FragmentActivity) {

    fun handleStatus(status: String) {
        if (status in LIVE_REG_STATUSES) {
            activity.findPostController()?.showPostFragment(null)
        } else {
            ErrorHandleUtils.errorHandling(status, activity, TAG)
        }
    }

    private companion object {
        const val TAG = "LiveAndPostStatusHandler"
        val LIVE_REG_STATUSES = setOf("active", "ever_active", "inactive", "ineligible", "eligible", "expired", "suspended")
    }
}
