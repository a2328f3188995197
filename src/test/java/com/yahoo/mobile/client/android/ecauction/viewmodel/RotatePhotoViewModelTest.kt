/*
 * Runs the photo editor's rotate and load-scaled steps, which publish their bitmaps through
 * LiveData events. The tests wait on those events with a polling helper. A 40x20 bitmap turned a
 * quarter becomes 20x40 and counts as edited, and four quarter turns give back 40 wide with no
 * edit left. The shown copy is always a new bitmap, scaled down to the screen width when wider.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The photo editor's rotate step: a quarter turn swaps the sides, four make a whole turn (no
 * longer edited), and the copy on screen is a new bitmap no wider than the screen.
 */
@RunWith(RobolectricTestRunner::class)
class RotatePhotoViewModelTest {

    /**
     * Polls up to 500 times, about five seconds: each round runs the main looper's pending tasks
     * and takes the event's content once. Content already taken yields null, so every call waits
     * for a new result, not an old one.
     */
    private fun <T> next(data: LiveData<Event<T>>): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.contentIfNotHandled?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    @Test
    fun quarterTurnsSwapTheSidesUntilAWholeTurn() {
        val viewModel = RotatePhotoViewModel()
        // 40 wide by 20 high, so that a quarter turn visibly swaps the sides.
        var bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)

        viewModel.rotateBitmap(bitmap, 90f)
        bitmap = next(viewModel.getRotateBitmapLiveData())
        assertEquals(20, bitmap.width)
        assertEquals(40, bitmap.height)
        assertTrue(viewModel.hasRotated())

        // Three more quarter turns make 360 degrees in all, which counts as not rotated.
        repeat(3) {
            viewModel.rotateBitmap(bitmap, 90f)
            bitmap = next(viewModel.getRotateBitmapLiveData())
        }
        assertEquals(40, bitmap.width)
        assertFalse(viewModel.hasRotated())
    }

    @Test
    fun theShownCopyIsNewAndFitsTheScreenWidth() {
        val viewModel = RotatePhotoViewModel()
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        // Twice the screen width by 100 high: scaled to the screen width, it keeps its 2:1 ratio
        // and becomes 50 high.
        val wide = Bitmap.createBitmap(screenWidth * 2, 100, Bitmap.Config.ARGB_8888)

        viewModel.loadScaledBitmap(small)
        val smallCopy = next(viewModel.getLoadScaledBitmapLiveData())
        // Even a bitmap that fits the screen comes back as another object of the same size.
        assertNotSame(small, smallCopy)
        assertEquals(10, smallCopy.width)

        viewModel.loadScaledBitmap(wide)
        val wideCopy = next(viewModel.getLoadScaledBitmapLiveData())
        assertEquals(screenWidth, wideCopy.width)
        assertEquals(50, wideCopy.height)
    }
}
