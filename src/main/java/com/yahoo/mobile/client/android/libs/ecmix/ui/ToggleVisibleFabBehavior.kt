/*
 * Slides a floating action button below its resting place while nested content scrolls toward its
 * end, and slides it back when the content scrolls the other way. The first layout records the two
 * target y positions. Vertical nested scrolls then choose a direction, and one shared spring
 * animation moves the button between the targets. isFabOnScreen starts true and records which
 * target was chosen last; the listener is told each time it flips.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A behavior which is used on [FloatingActionButton] to toggle visibility of fab.
 */
class ToggleVisibleFabBehavior @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingActionButton.Behavior(context, attrs) {

    /**
     * Set after the first layout so both targets are measured only once, before the spring has
     * moved the button.
     */
    private var hasOffset: Boolean = false
    private var isFabOnScreen: Boolean = true
    private var visibleOffsetY: Float = 0f
    private var invisibleOffsetY: Float = 0f
    private var listener: OnVisibleChangedListener? = null
    private var springAnimation: SpringAnimation? = null

    /**
     * Listen to fab visibility change
     */
    interface OnVisibleChangedListener {
        /**
         * Callback when toggle visibility
         * @param isVisible dynamic visibility of fab
         */
        fun onVisibleChanged(isVisible: Boolean)
    }

    fun setOnVisibleChangedListener(listener: OnVisibleChangedListener?) {
        this.listener = listener
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
        when {
            // Positive consumed dy hides the button and negative dy shows it. Zero leaves it as it
            // is.
            dyConsumed > 0 -> {
                animateFabVisible(child, false)
            }
            dyConsumed < 0 -> {
                animateFabVisible(child, true)
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Claims a scroll whose axes equal the vertical axis exactly. Any other axes go to the
        // default check.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
            super.onStartNestedScroll(
                coordinatorLayout,
                child,
                directTargetChild,
                target,
                axes,
                type
            )
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        layoutDirection: Int
    ): Boolean {
        val nextLayout = super.onLayoutChild(parent, child, layoutDirection)
        if (!hasOffset) {
            visibleOffsetY = child.y
            // For example, y 1000, height 56 and bottom margin 16 give 1072, which puts the
            // button's top past its bottom margin.
            invisibleOffsetY = child.y + child.height +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            hasOffset = true
        }
        return nextLayout
    }

    private fun animateFabVisible(view: View, isVisible: Boolean) {
        // Acts only when the requested state differs from the current one, so repeated scrolls in
        // one direction neither retarget the spring nor repeat the callback. The flag and the
        // listener update at once, before the spring settles.
        if (isFabOnScreen && isVisible != isFabOnScreen) {
            getOrCreateSpringAnimation(view).also {
                it.animateToFinalPosition(invisibleOffsetY)
            }
            isFabOnScreen = false
            listener?.onVisibleChanged(isFabOnScreen)
        } else if (!isFabOnScreen && isVisible != isFabOnScreen) {
            getOrCreateSpringAnimation(view).also {
                it.animateToFinalPosition(visibleOffsetY)
            }
            isFabOnScreen = true
            listener?.onVisibleChanged(isFabOnScreen)
        }
    }

    private fun getOrCreateSpringAnimation(view: View) =
        springAnimation ?: run {
            SpringAnimation(FloatValueHolder(view.y)).also {
                it.addUpdateListener { _, value: Float, _ ->
                    view.y = value
                }
            }.also { springAnimation = it }
        }
}
