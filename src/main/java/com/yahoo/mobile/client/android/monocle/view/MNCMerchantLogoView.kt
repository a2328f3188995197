/*
 * Stacks a badge image over a logo image inside a frame. Both sizes come from XML attributes, and
 * the badge is placed relative to the logo's size. The remaining methods pass images, URLs and the
 * badge's visibility straight to the inner views.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.R

class MNCMerchantLogoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The lookup is lazy, so it must not run before the inflate below, because lazy keeps the
     * first result it finds.
     */
    private val imageView by lazy { findViewById<MNCUriImageView>(R.id.ymnc_image_bg) }
    private val badgeView by lazy { findViewById<ImageView>(R.id.ymnc_image_badge) }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MNCMerchantLogoView)

        // An attribute that is not set gives 0 pixels.
        val imageWidth = attributes.getDimensionPixelOffset(R.styleable.MNCMerchantLogoView_imageWith, 0)
        val imageHeight = attributes.getDimensionPixelOffset(R.styleable.MNCMerchantLogoView_imageHeight, 0)
        val badgeWidth = attributes.getDimensionPixelOffset(R.styleable.MNCMerchantLogoView_badgeWith, 0)
        val badgeHeight = attributes.getDimensionPixelOffset(R.styleable.MNCMerchantLogoView_badgeHeight, 0)
        val badgeBottomGap = attributes.getDimensionPixelOffset(R.styleable.MNCMerchantLogoView_badgeBottomGap, 0)

        View.inflate(context, R.layout.ymnc_badge_imageview, this)

        imageView.layoutParams = (imageView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = imageWidth
            height = imageHeight
        }

        badgeView.layoutParams = (badgeView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = badgeWidth
            height = badgeHeight
            // The badge's bottom edge sits badgeBottomGap above the logo's bottom edge, and the
            // badge is centered on the logo's right edge. For example, a logo of 48×48, a badge of
            // 16×16 and a gap of 4 give a topMargin of 28 and a leftMargin of 40.
            topMargin = imageHeight - badgeHeight - badgeBottomGap
            leftMargin = imageWidth - (badgeWidth / 2)
        }

        // The attributes are recycled only after every value has been read from them.
        attributes.recycle()
    }

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setBadgeImageResource(resId: Int) {
        badgeView.setImageResource(resId)
    }

    fun setBadgeVisibility(visibility: Int) {
        badgeView.visibility = visibility
    }

    fun loadImage(url: String?) {
        imageView.loadImage(url)
    }
}
