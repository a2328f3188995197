package com.dratemex.mobile.client.android.player.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The progress bar that the player shows while content loads.
 */
open class ContentLoadingProgressBar : ProgressBar {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)
}
