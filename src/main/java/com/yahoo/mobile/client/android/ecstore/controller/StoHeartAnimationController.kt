/*
 * Declares one call that shows a heart animation for the view passed as the event point.
 */
package com.yahoo.mobile.client.android.ecstore.controller

import android.view.View

interface StoHeartAnimationController {
    fun showHeartAnimation(eventPoint: View)
}
