/*
 * While swiping is off, both touch hooks return false without reaching ViewPager's handling, so
 * touches go to children or parents instead. setSwipeable takes effect from the next event.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off; its pages still change through setCurrentItem.
 */
class LockableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var isSwipeable = true

    fun setSwipeable(swipeable: Boolean) {
        isSwipeable = swipeable
    }

    /**
     * When locked, this returns before the superclass sees the event, so no drag ever starts.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isSwipeable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = isSwipeable && super.onTouchEvent(ev)
}
