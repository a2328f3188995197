package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

/**
 * A scrolling strip of page tabs; a pager adapter that draws its own tab views implements
 * [ViewTabProvider].
 */
class PagerSlidingTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface ViewTabProvider {
        fun getViewTab(position: Int): View
    }
}
