package com.yahoo.mobile.client.android.monocle.imagesearch.utils

/**
 * How a transform scales one image area into another: cover it, fit inside it, or stretch each
 * axis to it.
 */
enum class MNCTransformScaleType {
    CenterCrop,
    CenterInside,
    Fit
}
