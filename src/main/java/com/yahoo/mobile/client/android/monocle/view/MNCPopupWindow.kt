package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

/**
 * A [PopupWindow] that plays an Enter animation on its content view when shown
 * and an Exit animation before it is actually dismissed.
 *
 * @see ExitAnimationListener
 *
 * @see .showAsDropDown
 * @see .showAtLocation
 */
open class MNCPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * 0 means no animation is set.
     */
    private var enterAnimResId: Int = 0
    private var exitAnimResId: Int = 0

    /**
     * True from the start of the Exit animation until the real dismiss.
     */
    protected var isDismissing: Boolean = false

    override fun dismiss() {
        // Repeated dismiss calls while the Exit animation runs are ignored, so the animation is
        // not restarted.
        if (isDismissing) {
            return
        }
        // Returns false when there is no content view or no Exit animation. The window then closes
        // at once.
        if (startExitAnimation()) {
            // Dismiss the popup window after the Exit animation is complete.
            isDismissing = true
        } else {
            superDismiss()
        }
    }

    /**
     * Set the Enter animation.
     * The animation will be automatically start when user call [.showAsDropDown] or [.showAtLocation].
     *
     * @param animResId the resource Id of the animation to load.
     *
     * @see .showAsDropDown
     *
     * @see .showAtLocation
     */
    fun setEnterAnimation(animResId: Int) {
        enterAnimResId = animResId
    }

    /**
     * Set the Exit animation.
     * The animation will be automatically start when user call [.dismiss].
     *
     * @param animResId the resource Id of the animation to load.
     *
     * @see .dismiss
     */
    fun setExitAnimation(animResId: Int) {
        exitAnimResId = animResId
    }

    /**
     * @param isDismissByTouchOutside set to `true` to start the Exit animation and dismiss the pop-up window when user sent a touch event outside.
     */
    fun setIsDismissByTouchOutside(isDismissByTouchOutside: Boolean) {
        // The window never takes focus. Outside touches dismiss it only when the flag is true.
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = isDismissByTouchOutside
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (height == WindowManager.LayoutParams.MATCH_PARENT) {
            // On Android N and above, recalculate a MATCH_PARENT height
            // to fill the screen below the anchor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
                val rect = Rect()
                anchor.getGlobalVisibleRect(rect)
                // For example, a 2000px screen, an anchor bottom at 600 and a yoff of 20 give
                // 1380. This replaces MATCH_PARENT, so later calls keep this pixel height and do
                // not recalculate it.
                height = anchor.resources.displayMetrics.heightPixels - rect.bottom - yoff
            }
        }

        super.showAsDropDown(anchor, xoff, yoff)
        // Runs after the window is shown. Without a content view or Enter animation, the window
        // shows without one.
        startEnterAnimation()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        startEnterAnimation()
    }

    protected fun startEnterAnimation(): Boolean {
        if (contentView != null && enterAnimResId != 0) {
            val enterAnim = AnimationUtils.loadAnimation(contentView.context, enterAnimResId)
            contentView.startAnimation(enterAnim)
            return true
        }
        return false
    }

    protected fun startExitAnimation(): Boolean {
        if (contentView != null && exitAnimResId != 0) {
            val anim = AnimationUtils.loadAnimation(contentView.context, exitAnimResId)
            anim.setAnimationListener(ExitAnimationListener())
            contentView.startAnimation(anim)
            return true
        }
        return false
    }

    /**
     * Invoke the super method of [.dismiss].
     *
     * @see .dismiss
     */
    protected fun superDismiss() {
        // Clearing the flag lets the window be shown and dismissed again.
        super.dismiss()
        isDismissing = false
    }

    /**
     * Listener for an Exit animation used in [MNCPopupWindow].
     */
    private inner class ExitAnimationListener : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {

        }


        override fun onAnimationEnd(animation: Animation) {
            // The real dismiss happens only here, once the Exit animation ends.
            superDismiss()
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

}
