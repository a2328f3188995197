package com.yahoo.mobile.client.android.libs.ecmix.live

import android.view.View
import android.view.ViewGroup

/**
 * Shows a live room's picture-in-picture view over the activity.
 */
interface PipController {
    /** Shows or hides the pip view that is up, if any. */
    fun changePipVisibility(isVisible: Boolean)

    /** Removes the pip view; returns its video container for reuse, or null when none is up. */
    fun detachPipView(): View?

    fun isPipShowing(): Boolean

    /** Shows [pipView] for [liveRoom], in place of any pip view already up. */
    fun showPipView(pipView: ViewGroup, containerView: ViewGroup?, liveRoom: Any)
}
