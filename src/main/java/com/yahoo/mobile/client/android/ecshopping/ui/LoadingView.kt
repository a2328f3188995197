/*
 * Inflates a round progress bar into this frame and tints its spinning drawable with the theme's
 * shpIconHighlight color, so the indicator follows the current theme rather than a fixed color.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.shp_view_round_progressbar, this).apply {
            findViewById<ProgressBar>(R.id.progress_bar).indeterminateDrawable.setTint(
                getStyledAttrs(context).getColor(R.attr.shpIconHighlight)
            )
        }
    }
}
