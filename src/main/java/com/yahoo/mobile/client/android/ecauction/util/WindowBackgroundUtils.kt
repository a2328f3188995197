package com.yahoo.mobile.client.android.ecauction.util

import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * The window backgrounds of the auction's screens: the gradient behind the tab screens, and a dark
 * see-through colour behind dialogs and full-screen pages.
 */
object WindowBackgroundUtils {

    @JvmStatic
    fun setGradient(window: Window) {
        window.setBackgroundDrawableResource(R.drawable.auc_background_window_gradient)
    }

    /**
     * A windowAnimationStyle of 0 keeps the window's animations.
     */
    @JvmStatic
    fun setDark(window: Window?, @StyleRes windowAnimationStyle: Int, @ColorRes colorRes: Int) {
        window ?: return
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(window.context, colorRes)))
        if (windowAnimationStyle != 0) {
            window.setWindowAnimations(windowAnimationStyle)
        }
    }
}
