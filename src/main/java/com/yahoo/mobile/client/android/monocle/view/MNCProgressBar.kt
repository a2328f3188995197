/*
 * Shows an indeterminate progress bar whose spinner is tinted with the icon color from the
 * checkbox style scheme, which is built from the app's custom property.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar
import com.yahoo.mobile.client.android.monocle.MonocleApp
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder

class MNCProgressBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {
    init {
        //MNC Default tint color
        val moncleApp = MonocleApp.getInstance()
        val customProperty = moncleApp.params.property

        val colorScheme = CheckboxStyleBuilder().build(context, customProperty)
        // mutate() gives this bar its own copy of the drawable, so the color filter does not
        // affect other bars loaded from the same resource.
        indeterminateDrawable.mutate().setColorFilter(colorScheme.iconColor, PorterDuff.Mode.SRC_ATOP)
    }
}
