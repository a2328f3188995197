package com.yahoo.mobile.client.android.libs.ecmix.tracking

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * FlurryTracker logs breadcrumbs into the breadcrumb list through YCrashManager.
 */
object FlurryTracker {

    /**
     * Forwards straight to YCrashManager. Nothing is buffered or filtered here.
     */
    fun leaveBreadcrumb(value: String) {
        YCrashManager.leaveBreadcrumb(value)
    }
}
