/*
 * Inflates a horizontal, vertically centred bar that holds two text views. The first gets a
 * formatted attribution sentence in which the partner name becomes a clickable span. The second
 * keeps the links defined in its layout, with their underlines removed. Clicks on the span go to
 * whatever listener sits in the public property at click time, so it can be set at any point after
 * construction.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.utils.removeURLSpanUnderlines

internal class PoweredByFeebeeView @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onFeebeeUrlClicked: OnClickListener? = null

    init {
        inflate(context, R.layout.ymnc_price_compare_powered_by_feebee_view, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        findViewById<TextView>(R.id.ymnc_price_compare_powered_by).apply {
            val feebee = string(R.string.ymnc_price_compare_feebee)
            text = string(R.string.ymnc_price_compare_powered_by, feebee)

            movementMethod = LinkMovementMethod.getInstance()

            // The span covers the first occurrence of the name in the formatted sentence, and
            // while the property is null a tap does nothing.
            makeLink(feebee) {
                if (onFeebeeUrlClicked != null) {
                    onFeebeeUrlClicked?.onClick(it)
                }
            }
        }

        findViewById<TextView>(R.id.ymnc_price_compare_more).apply {
            text = text.removeURLSpanUnderlines()
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
