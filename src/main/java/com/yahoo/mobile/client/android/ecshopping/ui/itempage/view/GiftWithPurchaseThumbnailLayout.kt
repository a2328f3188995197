/*
 * Shows a row of rounded thumbnails for a list of images, fitting as many as the measured width
 * allows and marking the last one with a "+N" count when some don't fit. setImageList stores the
 * list and defers building to a posted runnable, because addImageViews sizes the row from width,
 * which is only known after layout. Gap, thumbnail size, corner radius and count text size come
 * from styled attributes read once in init, with defaults of 0, 32dp, 0 and 12sp.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.sp
import kotlin.math.min

internal class GiftWithPurchaseThumbnailLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * setImageList copies the caller's elements into this list, and the posted build reads from
     * it.
     */
    private val imageList = mutableListOf<ImageDimens>()

    private var gap = 0
    private var imageSize = 0
    private var imageRadius = 0f
    private var numberMaskTextSize = 0f

    init {
        orientation = HORIZONTAL

        context.obtainStyledAttributes(
            attrs,
            R.styleable.GiftWithPurchaseThumbnailLayout,
            0,
            0
        ).apply {
            gap = getDimensionPixelSize(
                R.styleable.GiftWithPurchaseThumbnailLayout_gap,
                0
            )
            imageSize = getDimensionPixelSize(
                R.styleable.GiftWithPurchaseThumbnailLayout_imageSize,
                32.dpInt
            )
            imageRadius = getDimension(
                R.styleable.GiftWithPurchaseThumbnailLayout_imageRadius,
                0f
            )
            numberMaskTextSize = getDimension(
                R.styleable.GiftWithPurchaseThumbnailLayout_numberMaskTextSize,
                12.sp
            )
        }.recycle()
    }

    private fun addImageViews() {
        // Each slot takes imageSize plus gap, and integer division drops a partial slot. Example:
        // width 130, size 32 and gap 8 give 130/40 = 3 slots; a width of zero gives no thumbnails.
        val shouldShowCount = width / (imageSize + gap)
        val showTotalCount = min(shouldShowCount, imageList.size)
        val hasSizeOver = imageList.size > showTotalCount

        for (index in 0..showTotalCount - 1) {
            val imageView = createMaskImageView(
                imageSize = imageSize,
                endMargin = gap,
                imageRadius = imageRadius,
                imageUrl = imageList.getOrNull(index)?.url,
            )
            // The last visible thumbnail shows how many images don't fit.
            if (index == showTotalCount - 1 && hasSizeOver) {
                // The count includes the masked thumbnail itself: 5 images in 3 slots put "+3" on
                // index 2, covering that image and the 2 not shown.
                val countOverflow = imageList.size - index
                imageView.run {
                    setTextOnMask("+$countOverflow", numberMaskTextSize)
                    enableMask(true)
                }
            } else {
                imageView.enableMask(false)
            }

            addView(imageView)
        }
    }

    private fun createMaskImageView(
        imageSize: Int,
        endMargin: Int,
        imageRadius: Float,
        imageUrl: String?
    ): MaskURLImageView {
        return MaskURLImageView(context).apply {
            // The end margin equals the gap, matching the slot width used in addImageViews.
            layoutParams = LayoutParams(imageSize, imageSize).apply {
                setMargins(
                    0,
                    0,
                    endMargin,
                    0
                )
            }
            setRadius(imageRadius)
            loadUrl(imageUrl)
        }
    }

    fun setImageList(images: List<ImageDimens>) {
        this.imageList.clear()
        this.imageList.addAll(images)
        // Clearing now hides the old thumbnails until the post runs; clearing again inside it
        // removes views added by any earlier queued run, so two quick calls leave one set.
        removeAllViews()
        post {
            removeAllViews()
            addImageViews()
        }
    }
}
