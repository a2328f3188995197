/*
 * A bottom navigation bar that records cold-start timing from its first draw and exposes menu item
 * views by position. Drawing is enabled at construction so that onDraw is reached. onDraw records
 * the elapsed realtime and then sets willNotDraw again.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.ColdStartTracker

class AucBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /**
     * A ViewGroup defaults to willNotDraw, which can skip onDraw; clearing the flag lets the
     * cold-start stamp in onDraw be reached.
     */
    init {
        // Note: enable drawing into itemView
        setWillNotDraw(false)
    }

    /**
     * Takes the first child as the menu view and indexes its children. It returns null both when
     * the position is out of range and when that child is not a ViewGroup.
     */
    fun getItemView(position: Int): View? {
        val bottomNavigationMenuView = getChildAt(0)
        return if (bottomNavigationMenuView is ViewGroup) {
            val child = bottomNavigationMenuView.getChildAt(position)
            child
        } else {
            // should not be here
            null
        }
    }

    /**
     * The timestamp uses SystemClock.elapsedRealtime, so it is only comparable with other
     * elapsedRealtime values.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //Log cold start time
        ColdStartTracker.logColdStartFreshContentTime(SystemClock.elapsedRealtime())
        // Note: disable drawing of AucBottomNavigationView
        setWillNotDraw(true)
    }
}
