package com.yahoo.mobile.client.android.ecauction.util

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * Eases along the cubic Bézier curve from (0, 0) to (1, 1) with control points
 * ([x1], [y1]) and ([x2], [y2]); the y values may leave 0..1 to overshoot.
 */
class CubicBezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) :
    Interpolator by PathInterpolatorCompat.create(x1, y1, x2, y2)
