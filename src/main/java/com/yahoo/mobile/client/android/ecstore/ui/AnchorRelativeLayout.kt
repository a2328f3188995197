package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * A popup's root that points its indicator (a triangle) at the view the popup drops down from.
 */
class AnchorRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Once laid out, moves [indicator] sideways so that its centre is under [anchor]'s centre.
     */
    fun setAnchorIndicatorView(anchor: View, indicator: View) {
        post {
            val anchorLocation = IntArray(2).also { anchor.getLocationOnScreen(it) }
            val ownLocation = IntArray(2).also { getLocationOnScreen(it) }
            indicator.translationX =
                anchorLocation[0] + anchor.width / 2f - ownLocation[0] - indicator.left - indicator.width / 2f
        }
    }
}
