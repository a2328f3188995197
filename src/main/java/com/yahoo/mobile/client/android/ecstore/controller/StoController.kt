package com.yahoo.mobile.client.android.ecstore.controller

import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

/*
 * This is the super controller for Sto UI
 * */
interface StoController : ECSuperController {
    // Sto only items
    val heartAnimationController: StoHeartAnimationController? get() = null
    /**
     * All three default to null, so callers get null unless the activity overrides these and must
     * handle that.
     */
    val activityResultController: StoActivityResultController? get() = null
    val notificationController: StoNotificationController? get() = null
}
