/*
 * Full-size loading overlay that inflates a layout whose ViewStub is swapped for the layout named
 * by the theme attribute ymncLoadingLayoutRes, over a white mask background.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.R

import kotlin.jvm.JvmOverloads

class MNCLoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ymnc_loading_view, this)

        val stub = findViewById<ViewStub>(R.id.ymnc_loading_view_stub)
        // Must be set before inflate, because a ViewStub inflates whatever layout it holds at that
        // moment.
        stub.layoutResource = context.styledAttrs.getResourceId(R.attr.ymncLoadingLayoutRes)
        stub.inflate()

        setBackgroundColor(color(R.color.ymnc_loading_white_mask))
        // Clickable and focusable, so touches and focus stop here instead of reaching the views it
        // covers.
        isClickable = true
        isFocusable = true
    }
}
