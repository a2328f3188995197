/*
 * Draws a faint footer shadow. When attached, it sets the shadow drawable as its background, fills
 * the parent's width at the `common_space_4` height and sets itself to 20% opacity.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.R

class FooterShadowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        background = ContextCompat.getDrawable(context, R.drawable.auc_background_footer_shadow)
        with(layoutParams) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = resources.getDimensionPixelOffset(R.dimen.common_space_4)
            // Assigning the params back makes the view apply the new width and height.
            layoutParams = this
        }
        alpha = 0.2f
    }
}
