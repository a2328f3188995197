/*
 * Lays out one to four remote images in a GridLayout on a 6 by 6 cell grid, or a single
 * placeholder when there are no images. setPhotos and setPhotoUrls both end in createImageBlock,
 * which picks a fixed arrangement from the image count and orientation. It then reuses or trims
 * the MNCUriImageView children to match, applies each cell's layout params and starts each load.
 * loadPlaceHolder swaps all children for one plain ImageView, which the next createImageBlock call
 * detects and clears.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.gridlayout.widget.GridLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

/**
 * PhotoBlock holds up to 4 photo thumbnails in the following styles.
 *
 * 1. NONE / 1 thumbnails shows full size
 * 2. 2 thumbnails will arrange in a row. Each take 50%, with a margin in between
 * 3. 3 thumbnails will arrange in one column on the left taking 50%, and 2 column on the right taking another 50%. Each taking 50% of half and margin on left and margin on top for the right
 * 4. 4 thumbnails will arrange in equal 50% of its parent with a margin in between
 *
 * Margins are defined by attribute: 'android:drawablePadding'
 *
 */
class PhotoBlock @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {

    /**
     * Gap in pixels given to cells that do not start at row or column 0; it stays 0 when the
     * attribute is absent.
     */
    @IntRange(from = 0)
    private var drawableMargin: Int = 0

    @DrawableRes
    private var placeHolderResId: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PhotoBlock, defStyleAttr, 0)

        try {
            drawableMargin = typedArray.getDimensionPixelSize(
                    R.styleable.PhotoBlock_android_drawablePadding, 0)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the dimension
            // throws.
            typedArray.recycle()
        }
        placeHolderResId = context.getStyledAttrs().getResourceId(R.attr.ymncDefaultImageForDd)
    }

    fun setPhotos(imagesDimensions: List<MNCImageDimensions>, isLandscape: Boolean = true,
                  shouldBlurImage: Boolean = false) {
        if(imagesDimensions.isEmpty()) {
            loadPlaceHolder()
            return
        }
        this.createImageBlock(convertPhotoUrls(imagesDimensions), isLandscape, shouldBlurImage)
    }

    /**
     * Keeps only entries whose maxWidthImage has a non-null url, so the result can be shorter than
     * the input; for example, three dimensions with one missing url give two urls and a two-cell
     * layout.
     */
    private fun convertPhotoUrls(imagesDimensions: List<MNCImageDimensions>): List<String> {
        val urls = mutableListOf<String>()

        imagesDimensions.forEach {
            val url = it.maxWidthImage?.url
            if (url != null) {
                urls.add(url)
            }
        }

        return urls
    }

    fun setPhotoUrls(imageUrls: List<String>, isLandscape: Boolean = true, shouldBlurImage: Boolean = false) {
        if(imageUrls.isEmpty()) {
            loadPlaceHolder()
            return
        }
        this.createImageBlock(imageUrls, isLandscape, shouldBlurImage)
    }

    private fun createImageBlock(images: List<String>, isLandscape: Boolean, shouldBlurImage: Boolean) {
        val blockArrangements = getBlockDesc(images, isLandscape)

        // Only the first child is checked, because a placeholder left by loadPlaceHolder is a
        // plain ImageView and must be cleared before views are reused.
        if (childCount > 0 && getChildAt(0) !is MNCUriImageView) {
            removeAllViews()
        }

        // Existing image views are reused, and views are appended or removed from the end until
        // the counts match, so the cast below holds for every index.
        if (blockArrangements.size > childCount) {
            while (childCount != blockArrangements.size) {
                addView(MNCUriImageView(context))
            }
        } else if (blockArrangements.size < childCount) {
            while (childCount != blockArrangements.size) {
                removeView(getChildAt(childCount - 1))
            }
        }

        blockArrangements.forEachIndexed { i, blockDesc ->
            val imageView = getChildAt(i) as MNCUriImageView

            imageView.shouldBlurImage = shouldBlurImage
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            // Reapplied on each call because a reused view may have held a different cell in the
            // previous arrangement.
            imageView.layoutParams = blockDesc.getLayoutParams(drawableMargin)

            // Images is empty here when setPhotos dropped every entry; size 0 maps to the
            // single-cell arrangement, whose one view loads null. With more than four urls, only
            // the first four load.
            if (images.isNotEmpty()) {
                imageView.loadImage(images[i])
            } else {
                imageView.loadImage(null)
            }
        }
    }

    /**
     * Portrait puts two images side by side and gives three a tall left cell. Landscape stacks two
     * and puts a wide cell above three, and four form a 2 by 2 grid in both.
     */
    private fun getBlockDesc(images: List<String>, isLandscape: Boolean): Array<PhotoBlockDesc> {
        return if (isLandscape) {
            getLandscapePhotoBlocks(images)
        } else {
            getPortraitPhotoBlocks(images)
        }
    }

    private fun getPortraitPhotoBlocks(imageList: List<String>): Array<PhotoBlockDesc> {
        return when {
            imageList.size >= 4 -> BLOCK_PORT_4
            imageList.size == 3 -> BLOCK_PORT_3
            imageList.size == 2 -> BLOCK_PORT_2
            imageList.size <= 1 -> BLOCK_PORT_1
            else -> {
                BLOCK_PORT_4
            }
        }
    }

    private fun getLandscapePhotoBlocks(imageList: List<String>): Array<PhotoBlockDesc> {
        return when {
            imageList.size >= 4 -> BLOCK_LAND_4
            imageList.size == 3 -> BLOCK_LAND_3
            imageList.size == 2 -> BLOCK_LAND_2
            // Zero or one image uses the full-grid cell in landscape too.
            imageList.size <= 1 -> BLOCK_PORT_1
            else -> {
                BLOCK_PORT_4
            }
        }
    }

    private fun loadPlaceHolder() {
        if (childCount > 0) {
            removeAllViews()
        }

        // The placeholder spans all 6 by 6 cells and starts at 0,0, so it gets no margin.
        addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = BLOCK_PORT_1[0].getLayoutParams(drawableMargin)
            setImageResource(placeHolderResId)
        })
    }

    companion object {
        /**
         * Each PhotoBlockDesc is start column, start row, column span, row span on a 6 by 6 grid,
         * so a span of 3 is half the block.
         */
        private val BLOCK_PORT_1 = arrayOf(
                PhotoBlockDesc(0, 0, 6, 6)
        )

        private const val MAX_BLOCK_COUNT = 4

        private val BLOCK_PORT_2 = arrayOf(
                PhotoBlockDesc(0, 0, 3, 6),
                PhotoBlockDesc(3, 0, 3, 6)
        )

        private val BLOCK_LAND_2 = arrayOf(
                PhotoBlockDesc(0, 0, 6, 3),
                PhotoBlockDesc(0, 3, 6, 3)
        )

        private val BLOCK_PORT_3 = arrayOf(
                PhotoBlockDesc(0, 0, 3, 6),
                PhotoBlockDesc(3, 0, 3, 3),
                PhotoBlockDesc(3, 3, 3, 3)
        )

        private val BLOCK_LAND_3 = arrayOf(
                PhotoBlockDesc(0, 0, 6, 3),
                PhotoBlockDesc(0, 3, 3, 3),
                PhotoBlockDesc(3, 3, 3, 3)
        )

        private val BLOCK_PORT_4 = arrayOf(
            PhotoBlockDesc(0, 0, 3, 3),
            PhotoBlockDesc(3, 0, 3, 3),
            PhotoBlockDesc(0, 3, 3, 3),
            PhotoBlockDesc(3, 3, 3, 3)
        )

        private val BLOCK_LAND_4 = arrayOf(
            PhotoBlockDesc(0, 0, 3, 3),
            PhotoBlockDesc(3, 0, 3, 3),
            PhotoBlockDesc(0, 3, 3, 3),
            PhotoBlockDesc(3, 3, 3, 3)
        )
    }
}
