package com.yahoo.mobile.client.android.ecstore.ui

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rating photo's crop area: a centred square by default, in the rotated bitmap's pixels.
 */
@RunWith(RobolectricTestRunner::class)
class StoCropImageViewTest {

    @Test
    fun cropAreaStartsAsTheCentredSquareOfTheRotatedImage() {
        val view = StoCropImageView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 800)
        // A 200x400 bitmap turned by 90 degrees is a 400x200 image, shown at full size in the middle.
        val bitmap = StoCropImageView.RotatedBitmap(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888), 90)
        view.setImageRotateBitmapResetBase(bitmap, true, RectF(), RectF(0f, 0f, 10f, 10f), 1.0f)
        assertEquals(Rect(100, 0, 300, 200), view.cropArea.cropRect)
    }
}
