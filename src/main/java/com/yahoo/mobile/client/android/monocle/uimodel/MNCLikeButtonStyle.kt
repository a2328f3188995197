package com.yahoo.mobile.client.android.monocle.uimodel

import android.content.Context
import android.os.Parcelable
import androidx.annotation.ColorInt
import com.airbnb.lottie.model.KeyPath
import kotlinx.android.parcel.Parcelize

/**
 * How the like button animates its heart: the Lottie animation (and its image folder), the frame
 * ranges of the like and unlike transitions and of the resting liked and unliked hearts, and the
 * tints that replace the animation's own heart colours (null keeps them).
 */
@Parcelize
data class MNCLikeButtonStyle(
    val lottieAnimationJsonFilePath: String,
    val lottieImageAssetFolder: String? = null,
    val useHardwareAcceleration: Boolean = false,
    val totalFrames: Float,
    val likeAnimationStartFrame: Int,
    val likeAnimationEndFrame: Int,
    val unlikeAnimationStartFrame: Int,
    val unlikeAnimationEndFrame: Int,
    val stayLikeAnimationStartFrame: Int,
    val stayLikeAnimationEndFrame: Int,
    val stayUnlikeAnimationStartFrame: Int,
    val stayUnlikeAnimationEndFrame: Int,
    @ColorInt val filledHeartTint: Int? = null,
    @ColorInt val outlineHeartTint: Int? = null
) : Parcelable {

    companion object {
        /** The heart layers of the animation whose colours the tints replace. */
        val keyPathHeart = KeyPath("Heart", "**")
        val keyPathHeartUnlike = KeyPath("Heart unlike", "**")
        val keyPathOutlineHeart = KeyPath("Outline heart", "**")
        val keyPathOutlineHeartUnlike = KeyPath("Outline heart unlike", "**")

        /**
         * The monocle heart: frames 0-30 turn it on, 30-60 turn it off; it rests liked at frame
         * 30 and unliked at frame 0.
         */
        @JvmStatic
        fun defaultStyle(context: Context) = MNCLikeButtonStyle(
            lottieAnimationJsonFilePath = "lottie/ymnc_lottie_like_heart.json",
            totalFrames = 60f,
            likeAnimationStartFrame = 0,
            likeAnimationEndFrame = 30,
            unlikeAnimationStartFrame = 30,
            unlikeAnimationEndFrame = 60,
            stayLikeAnimationStartFrame = 30,
            stayLikeAnimationEndFrame = 30,
            stayUnlikeAnimationStartFrame = 0,
            stayUnlikeAnimationEndFrame = 0
        )
    }
}
