/*
 * Holds the layout values for one bubble card, which BubbleCardPresenter applies to its views.
 * These are margins in pixels, content alpha, four corner radii, and reply flags.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

data class BubbleCardPresenterSpec(
    val rootTopMargin: Int,
    val rootBottomMargin: Int,
    val contentTopMargin: Int,
    val contentAlpha: Float,
    val contentCornerRadiusTopLeft: Float,
    val contentCornerRadiusTopRight: Float,
    val contentCornerRadiusBottomRight: Float,
    val contentCornerRadiusBottomLeft: Float,
    val showReplyMessage: Boolean,
    val isSentByMe: Boolean
)
