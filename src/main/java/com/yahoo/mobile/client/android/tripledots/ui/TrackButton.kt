package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

/**
 * The follow button of a recommended channel. Its followed state is the view's selected state, so selector
 * drawables follow it, and its text says which state it is in.
 */
class TrackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs) {

    fun isLiked(): Boolean = isSelected

    fun setIsLiked(isLiked: Boolean) {
        isSelected = isLiked
        text = string(if (isLiked) R.string.tds_track_button_followed else R.string.tds_track_button_follow)
    }
}
