/*
 * Builds a FlakeView from two 10x10 bitmaps, adds one flake, and touches a point one pixel inside
 * the flake's position. The lucky listener must be called exactly once.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.graphics.Bitmap
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlakeViewTest {

    @Test
    fun touchingALuckyFlakeTellsTheListener() {
        val normal = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        val lucky = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        val view = FlakeView(RuntimeEnvironment.getApplication(), normal, lucky)
        var luckyTouches = 0
        view.setLuckyListener { luckyTouches++ }

        // Adds a single flake, which is then read from mFlakes at index 0.
        view.addFlakes(1, 0, true)
        val flake = view.mFlakes[0]
        // Arguments are downTime, eventTime, action, x, y and metaState. With 10x10 bitmaps, the
        // point (mX + 1, mY + 1) lies inside the flake.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, flake.mX + 1, flake.mY + 1, 0))

        assertEquals(1, luckyTouches)
    }
}
