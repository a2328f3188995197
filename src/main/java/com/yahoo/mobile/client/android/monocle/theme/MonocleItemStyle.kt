/*
 * Reads the per-item display switches, image ratio and image scale type for one display mode from
 * the current theme. The mode picks the theme's grid or list item style, and that style's
 * MonocleItem attributes are read once in the constructor into read-only fields. Every attribute
 * is read with an OrThrow accessor, so a style that leaves any of them undefined makes
 * construction fail, and the TypedArray is still recycled.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.widget.ImageView
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getStringOrThrow
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class MonocleItemStyle(
    context: Context,
    displayMode: MNCDisplayMode
) {
    val showPlayButton: Boolean
    val showPriorityTag: Boolean
    val showLocationTag: Boolean
    val showPromoTag: Boolean
    val showSubTitle: Boolean
    val showStoreBadge: Boolean
    val showStoreRating: Boolean
    val showRatingStar: Boolean
    val showRatingCount: Boolean
    val showSimilarButton: Boolean
    val showLikeButton: Boolean
    val showLikeCount: Boolean
    val showBidCount: Boolean
    val showSoldOutAction: Boolean
    val showSourceButton: Boolean
    val showProductSource: Boolean
    val showCrossPropertySource: Boolean
    val showTimeLeft: Boolean
    val showSoldQuantity: Boolean
    val showMultiImages: Boolean
    val showFastDelivery: Boolean
    val showPromoImage: Boolean
    val imageDimensionRatio: String
    val imageScaleType: ImageView.ScaleType

    init {
        val styledAttrs = context.getStyledAttrs()
        // The when is an expression assigned to styleId, so it must cover every MNCDisplayMode
        // value; Grid reads ymncGridItemStyle and List reads ymncListItemStyle.
        val styleId = when (displayMode) {
            MNCDisplayMode.Grid -> styledAttrs.getResourceId(R.attr.ymncGridItemStyle)
            MNCDisplayMode.List -> styledAttrs.getResourceId(R.attr.ymncListItemStyle)
        }
        val ta = styledAttrs.getAttributes(styleId, R.styleable.MonocleItem)

        // The finally block recycles ta whether or not a read throws; the exception itself still
        // propagates out of the constructor.
        try {
            showPlayButton = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncPlayButton)
            showPriorityTag = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncPriorityTag)
            showLocationTag = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncLocationTag)
            showPromoTag = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncPromoTag)
            showSubTitle = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncSubTitle)
            showStoreBadge = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncStoreBadge)
            showStoreRating = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncStoreRating)
            showRatingStar = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncRatingStar)
            showRatingCount = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncRatingCount)
            showSimilarButton = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncShowSimilarButton)
            showLikeButton = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncLikeButton)
            showLikeCount = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncLikeCount)
            showBidCount = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncBidCount)
            // Several fields read attributes under other names: showSoldOutAction comes from
            // ymncMoreButton, and below showSoldQuantity from ymncInfoTxt, showFastDelivery from
            // ymncTopImgTag and showPromoImage from ymncTopImgPromo.
            showSoldOutAction = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncMoreButton)
            showSourceButton = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncSourceButton)
            showProductSource = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncProductSource)
            showCrossPropertySource = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncCrossPropertySource)
            showTimeLeft = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncTimeLeft)
            showSoldQuantity = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncInfoTxt)
            showMultiImages = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncShowMultiImages)
            showFastDelivery = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncTopImgTag)
            showPromoImage = ta.getBooleanOrThrow(R.styleable.MonocleItem_ymncTopImgPromo)
            // The ratio is kept as the raw string from the style; nothing here parses it.
            imageDimensionRatio = ta.getStringOrThrow(R.styleable.MonocleItem_ymncImageRatio)
            // The integer is used as an ordinal into ImageView.ScaleType: android:scaleType
            // centerCrop yields 6, and values()[6] is CENTER_CROP; an index outside the enum
            // throws ArrayIndexOutOfBoundsException.
            val scaleTypeIndex = ta.getIntOrThrow(R.styleable.MonocleItem_android_scaleType)
            imageScaleType = ImageView.ScaleType.values()[scaleTypeIndex]
        } finally {
            ta.recycle()
        }
    }
}
