/*
 * A small spinner control that becomes visible with wrap-content size as soon as it is bound; the
 * player argument, null or not, is never read. The two-, three- and four-argument constructors all
 * pass progressBarStyleSmall to the superclass, ignoring any defStyleAttr given. The one-argument
 * constructor passes only a null attribute set.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.widget.ContentLoadingProgressBar

/**
 * Progress/load control (spinner)
 */
class SyncProgressControlView : ContentLoadingProgressBar, IPlayerControl {

    @RequiresApi(api = 21)
    constructor(context: Context?) : super(context, null) {
    }

    @RequiresApi(api = 21)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    @RequiresApi(api = 21)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(
            context,
            attrs,
            android.R.attr.progressBarStyleSmall,
            0)

    @RequiresApi(api = 21)
    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, android.R.attr.progressBarStyleSmall, defStyleRes) {
    }

    override fun bind(player: VDMSPlayer?) {
        // any post processing for this control
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // bind does nothing else, so repeated binds just reapply the same size and visibility.
        visibility = View.VISIBLE
    }
}
