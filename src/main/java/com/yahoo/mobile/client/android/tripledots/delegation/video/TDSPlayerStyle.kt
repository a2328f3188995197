package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.os.Parcelable

import androidx.annotation.ColorRes

import kotlinx.parcelize.Parcelize

/**
 * [TDSPlayerStyle] allows developer to customize video player style.
 */
@Parcelize
data class TDSPlayerStyle(
    @ColorRes var progressPlayedColor: Int,
    @ColorRes var bufferedColor: Int
) : Parcelable {

    /* Builder for [TDSPlayerStyle] */
    class Builder {

        /* Sets the color of video progress bar played state */
        fun setProgressPlayedColor(@ColorRes color: Int) = apply {
            // apply returns this builder, so setters can be chained.
            this.progressPlayedColor = color
        }

        /**
         * Stays 0 unless set; 0 is never a valid resource id.
         */
        @ColorRes
        private var progressPlayedColor: Int = 0

        /* Sets the color of video progress bar buffered state */
        fun setBufferedColor(@ColorRes color: Int) = apply {
            this.bufferedColor = color
        }

        @ColorRes
        private var bufferedColor: Int = 0

        /* Generates object [TDSPlayerStyle] */
        fun build(): TDSPlayerStyle {
            // Nothing here checks that a setter was called, so an unset color is passed through as
            // 0.
            return TDSPlayerStyle(
                progressPlayedColor,
                bufferedColor
            )
        }
    }
}
