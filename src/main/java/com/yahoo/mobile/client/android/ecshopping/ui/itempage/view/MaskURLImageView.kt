/*
 * A card view that shows an image loaded from a URL, with a text overlay the caller can show, hide
 * and label.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView

class MaskURLImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MaterialCardView(context, attrs, defStyleAttr) {

    private val imageView: URLImageView
    private val maskTextView: TextView

    init {
        // Inflates the layout into this card itself, so the two lookups below must find the image
        // and mask views in that layout.
        FrameLayout.inflate(context, R.layout.shp_view_mask_image, this)
        // Zero elevation makes the card draw flat, with no shadow.
        elevation = 0f

        imageView = findViewById(R.id.image)
        maskTextView = findViewById(R.id.mask)
    }

    fun enableMask(enable: Boolean) {
        // GONE rather than INVISIBLE, so a hidden mask takes no layout space.
        maskTextView.setVisibility(if (enable) View.VISIBLE else View.GONE)
    }

    fun loadUrl(url: String?) {
        imageView.loadURL(url)
    }

    fun setTextOnMask(text: String, textSize: Float) {
        maskTextView.text = text
        // The size is read as raw pixels, so callers pass a pixel value rather than sp.
        maskTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }
}
