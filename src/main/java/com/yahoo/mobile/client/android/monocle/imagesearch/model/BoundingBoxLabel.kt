package com.yahoo.mobile.client.android.monocle.imagesearch.model

import android.graphics.Matrix
import android.graphics.RectF

/**
 * A detected object with its box as the preview shows it, and the matrix that maps that box onto
 * the image sent with the query.
 */
data class BoundingBoxLabel(
    val recognition: Recognition,
    val boxToQueryMatrix: Matrix,
    val viewRect: RectF
)
