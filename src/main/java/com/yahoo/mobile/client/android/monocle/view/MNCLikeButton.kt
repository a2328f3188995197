/*
 * Heart-shaped like toggle drawn by a Lottie animation, with an optional linked TextView that
 * holds the like count. A tap plays the like or unlike frame range. When the animation starts, the
 * button disables itself and adjusts the count. When it ends, isSelected is flipped (isLiked reads
 * it) and, unless the animation was cancelled, every listener added through setOnClickListener is
 * called. setLiked sets the state without the transition animation, re-enables the button and
 * plays the resting frames, while setStyle loads the animation, tints and speed and then plays the
 * resting frames for the current state.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.value.LottieValueCallback
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCLikeButtonStyle

import java.lang.ref.WeakReference
import java.util.HashSet

import kotlin.jvm.JvmOverloads

class MNCLikeButton
    @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyle: Int = 0
        ) : FrameLayout(context, attrs, defStyle) {

    private val heartLottieView: LottieAnimationView

    // Assigned in init through setStyle; every animation method reads its frame ranges from it.
    private lateinit var style: MNCLikeButtonStyle

    // Weakly held, so once the count view is collected, count updates are skipped.
    private var likeCountViewRef: WeakReference<TextView>? = null

    // A set, so adding the same listener twice registers it once; there is no way to remove one.
    private val onClickListeners = HashSet<OnClickListener>()

    private fun dispatchClickEvent() {
        onClickListeners.forEach {
            it.onClick(this)
        }
    }

    // Called by setLiked(true) so a liked item never shows zero likes; only text that is exactly
    // "0" is changed.
    private fun makeSureAtLeastOneLikeCount() {
        likeCountViewRef?.let {
            val likeCountView = it.get()
            if (likeCountView != null) {
                val likeCountStr = likeCountView.text.toString()
                if (likeCountStr == "0") {
                    likeCountView.text = "1"
                }
            }
        }
    }

    private fun startLikeAnimation() {
        // The listener removes all animator listeners when the animation ends, so listeners do not
        // pile up across taps.
        heartLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {

            private var mIsCancelled = false

            // Animator calls onAnimationEnd after onAnimationCancel, so this flag stops a
            // cancelled run from reaching the click listeners.
            override fun onAnimationCancel(animation: Animator) {
                mIsCancelled = true
            }

            override fun onAnimationEnd(unused: Animator) {
                heartLottieView.removeAllAnimatorListeners()

                // Set even when cancelled, so isLiked still changes.
                isSelected = true
                if (!mIsCancelled) {
                    dispatchClickEvent()
                }
            }

            override fun onAnimationStart(unused: Animator) {
                // Blocks repeated taps during and after the animation; in this class only setLiked
                // sets isEnabled back to true.
                isEnabled = false
                // The count changes at the start, before listeners are told about the click.
                updateLikeCount(true)
            }
        })

        heartLottieView.setMinAndMaxFrame(style.likeAnimationStartFrame, style.likeAnimationEndFrame)
        heartLottieView.playAnimation()
    }

    private fun startUnlikeAnimation() {
        heartLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {

            private var mIsCancelled = false

            override fun onAnimationCancel(animation: Animator) {
                mIsCancelled = true
            }

            override fun onAnimationEnd(unused: Animator) {
                heartLottieView.removeAllAnimatorListeners()

                isSelected = false
                if (!mIsCancelled) {
                    dispatchClickEvent()
                }
            }

            override fun onAnimationStart(unused: Animator) {
                isEnabled = false
                updateLikeCount(false)
            }
        })

        heartLottieView.setMinAndMaxFrame(style.unlikeAnimationStartFrame, style.unlikeAnimationEndFrame)
        heartLottieView.playAnimation()
    }

    // Plays the resting range for the current state, called after setLiked and setStyle.
    private fun updateHeartMinAndMaxFrame() {
        if (isLiked) {
            heartLottieView.setMinAndMaxFrame(style.stayLikeAnimationStartFrame, style.stayLikeAnimationEndFrame)
        }
        else {
            heartLottieView.setMinAndMaxFrame(style.stayUnlikeAnimationStartFrame, style.stayUnlikeAnimationEndFrame)
        }

        heartLottieView.playAnimation()
    }

    val isLiked: Boolean
        get() {
            return isSelected
        }

    fun setLikeCountView(likeCountView: WeakReference<TextView>) {
        likeCountViewRef = likeCountView
    }

    // Re-enables the button after a tap-driven animation left it disabled.
    fun setLiked(liked: Boolean) {
        isEnabled = true
        isSelected = liked

        if (liked) {
            makeSureAtLeastOneLikeCount()
        }

        updateHeartMinAndMaxFrame()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Outside listeners go into the set instead of replacing the internal tap handler that
        // init installs through super; null is ignored.
        onClickListeners.add(l ?: return)
    }

    fun setStyle(style: MNCLikeButtonStyle?) {
        // A null style falls back to the default style.
        val effectiveStyle = style ?: MNCLikeButtonStyle.defaultStyle(context)
        this.style = effectiveStyle

        heartLottieView.setRenderMode(if (effectiveStyle.useHardwareAcceleration) RenderMode.HARDWARE else RenderMode.SOFTWARE)

        // Set lottie image asset folder
        heartLottieView.setImageAssetsFolder(effectiveStyle.lottieImageAssetFolder)

        // Set lottie animation json file
        heartLottieView.setAnimation(effectiveStyle.lottieAnimationJsonFilePath)

        // Override animation speed for functional test
        heartLottieView.setSpeed(if (MNCConfigManager.getInstance().isFunctionalTest) effectiveStyle.totalFrames else 1.0f)

        // Override layers' color in json file, for filled heart
        effectiveStyle.filledHeartTint?.let {
            // The same tint is applied to the heart layer of both the like and the unlike
            // animation; each setStyle call adds the callbacks again.
            heartLottieView.addValueCallback(
                    MNCLikeButtonStyle.keyPathHeart,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
            )
            heartLottieView.addValueCallback(
                    MNCLikeButtonStyle.keyPathHeartUnlike,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
            )
        }

        // Override layers' color in json file, for outline heart
        effectiveStyle.outlineHeartTint?.let {
            heartLottieView.addValueCallback(
                    MNCLikeButtonStyle.keyPathOutlineHeart,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
            )
            heartLottieView.addValueCallback(
                    MNCLikeButtonStyle.keyPathOutlineHeartUnlike,
                    LottieProperty.COLOR,
                    LottieValueCallback(it)
            )
        }

        updateHeartMinAndMaxFrame()
    }

    // Parses the linked text as an integer, so text that is not a plain integer makes toInt throw.
    // For example, "5" becomes "6" on add, and "0" stays "0" on removal because the count never
    // goes below zero.
    fun updateLikeCount(isAdd: Boolean) {
        likeCountViewRef?.let {
            val likeCountView = it.get()
            if (likeCountView != null) {
                val countStr = likeCountView.text.toString()
                var countInt = countStr.toInt()

                if (isAdd) {
                    countInt ++
                }
                else {
                    if (countInt > 0) {
                        countInt --
                    }
                }

                countStr.let {
                    likeCountView.text = countInt.toString()
                }
            }
        }
    }

    // Placed after the property declarations, so onClickListeners and the other fields exist
    // before setStyle and the tap handler use them.
    init {
        inflate(context, R.layout.ymnc_view_like_button, this)

        heartLottieView = findViewById(R.id.ymnc_heart)
        setStyle(MNCLikeButtonStyle.defaultStyle(context))

        // Installed through super because this class's own setOnClickListener only adds to the
        // listener set.
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (isLiked) {
                    startUnlikeAnimation()
                }
                else {
                    startLikeAnimation()
                }
            }
        })
    }
}
