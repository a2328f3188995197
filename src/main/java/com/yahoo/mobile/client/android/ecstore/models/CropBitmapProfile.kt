package com.yahoo.mobile.client.android.ecstore.models

import android.graphics.RectF

import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView

/**
 * Inputs for a crop session. Upload size equals cropping size times uploadImageCropAreaScaleRatio;
 * for example, ratio 2 maps 100px to 200px.
 */
class CropBitmapProfile constructor(
    val rotatedBitmap: StoCropImageView.RotatedBitmap,
    /* Horizontal size of the bitmap being uploaded. */
    val uploadImageWidth: Int,
    /* Vertical size of the bitmap being uploaded. */
    val uploadImageHeight: Int,
    /* The ratio of the bitmap being uploaded vs the bitmap being used for cropping. */
    val uploadImageCropAreaScaleRatio: Float,
    /* The area which limits a crop area should not exceed. */
    val limitCropArea: RectF,
    /* The default crop area to initialize the crop area. */
    val scaledDefaultCropArea: RectF
)
