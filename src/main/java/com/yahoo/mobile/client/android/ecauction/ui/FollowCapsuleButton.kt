/*
 * A follow toggle on a capsule button: each accepted click flips `followed`, whose setter restyles
 * and relabels the button. The listener then hears `onFollowedStateChanged` and `onClick`, in that
 * order. The click subscription only lives while the view is attached to a window. It is created
 * in `onAttachedToWindow` and disposed in `onDetachedFromWindow`. Setting `followed` before
 * attaching only changes the look and fires no listener call.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import io.reactivex.disposables.Disposable

/**
 * Basic app component.
 * 1. It's a CapsuleButton whose style and text toggle between followed and unfollowed.
 * 2. You can click to follow/unfollow this item.
 * 3. You can set the initial state before attaching to the window
 * 4. You can get state via `onFollowedStateChanged`
 *
 */
open class FollowCapsuleButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CapsuleButton(context, attrs, defStyleAttr) {

    /**
     * The setter runs only on assignment, not for this initial value; the init block draws that
     * first state itself.
     */
    var followed: Boolean = false
        set(value) {
            field = value
            updateUI(value)
        }

    var eventListener: EventListener? = null

    /**
     * These styles can be changed by the subclass
     */
    open val followedStyle : CapsuleButton.Style by lazy { createFollowedStyle() }
    /**
     * The fill colour is read from the blue capsule style's fill attribute, falling back to
     * `auc_capsule_button_blue`, with white as the first colour. The typed array is recycled once
     * the style is built.
     */
    open val unfollowedStyle : CapsuleButton.Style by lazy {
        val defaultBtnStyle = ContextRegistry.getApplicationContext()
            .obtainStyledAttributes(R.style.Widget_Mango_CapsuleButton_Blue,
                R.styleable.CapsuleButton)

        CapsuleButton.Style.FILL(
            color(R.color.auc_white),
            defaultBtnStyle.getColor(R.styleable.CapsuleButton_mangoCapsuleFillColor, color(R.color.auc_capsule_button_blue))
        ).also { defaultBtnStyle.recycle() }
    }

    init {
        // Horizontal padding is zeroed so the label alone sets the button's width.
        config.size.paddingStart = 0
        config.size.paddingEnd = 0
        updateUI(followed)
    }

    /**
     * Holds the current click subscription so it can be disposed before a new one is made or when
     * the view detaches.
     */
    private var clickDisposable: Disposable? = null

    private fun clearClickDisposable() {
        clickDisposable?.dispose()
        clickDisposable = null
    }

    private fun updateUI(isFollowed: Boolean) {
        // Style and text are both chosen from the same flag, so they cannot disagree.
        updateConfigStyle(if (isFollowed) followedStyle else unfollowedStyle)

        text = if (isFollowed) {
            string(R.string.auc_follow_capsule_btn_followed)
        } else {
            string(R.string.auc_follow_capsule_btn_follow)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Disposing any earlier subscription first keeps one live subscription after repeated
        // attaches, so a click is never handled twice.
        clearClickDisposable()

        clickDisposable = FastClickUtils.fastClicks(this).subscribe({
            // Assigning through the setter updates the UI before the listener sees the new value.
            followed = !followed
            eventListener?.onFollowedStateChanged(this, followed)
            eventListener?.onClick(this)
        }, {})
    }

    override fun onDetachedFromWindow() {
        // Disposing here stops clicks while detached; a later attach subscribes again.
        clearClickDisposable()
        super.onDetachedFromWindow()
    }

    interface EventListener {
        fun onFollowedStateChanged(view: View, followed: Boolean)
        fun onClick(view: View)
    }
}
