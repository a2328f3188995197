package com.yahoo.mobile.client.android.ecstore.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFlashingImageViewBinding

/**
 * A campaign image that flashes (fades out and in, over and over) to draw the eye, shown over the
 * discovery stream while a campaign runs.
 */
class FlashingImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = StoFlashingImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val flashAnimator = ObjectAnimator.ofFloat(binding.flashingImageView, ALPHA, 1f, 0.4f).apply {
        duration = FLASH_DURATION_MILLIS
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    fun setImage(url: String?) {
        binding.flashingImageView.load(url)
    }

    /** Starts flashing, or resumes where [stopAnimation] paused it. */
    fun startAnimation() {
        if (flashAnimator.isPaused) {
            flashAnimator.resume()
        } else if (!flashAnimator.isStarted) {
            flashAnimator.start()
        }
    }

    /** Pauses the flashing; [startAnimation] resumes it. */
    fun stopAnimation() {
        flashAnimator.pause()
    }

    /** Ends the flashing for good and shows the image fully. */
    fun cancelAnimation() {
        flashAnimator.cancel()
        binding.flashingImageView.alpha = 1f
    }

    private companion object {
        const val FLASH_DURATION_MILLIS = 600L
    }
}
