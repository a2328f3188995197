/*
 * Shows a progress bar whose indeterminate drawable is recolored, when the view is constructed,
 * with the progress color from the checkbox style built for the environment's property.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.internal.style.CheckboxStyleBuilder

class MonocleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ProgressBar(context, attrs, defStyleAttr) {

    init {
        val property = MonocleEnvironment.getInstance().params.property
        val progressColor = CheckboxStyleBuilder().build(context, property).progressColor
        // The drawable is mutated before filtering so that other progress bars sharing the same
        // drawable state keep their color.
        indeterminateDrawable.mutate().setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
    }
}
