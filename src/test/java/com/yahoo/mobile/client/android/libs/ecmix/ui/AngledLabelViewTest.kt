/*
 * Checks that AngledLabelView draws its corner band for its latest size only. band() lays out a
 * "SALE" label at any earlier square sizes and then at the final width and height. It then draws
 * the label on a canvas that records path bounds instead of painting, and returns those bounds.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The promotion card's corner label: the band follows the label's size. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AngledLabelViewTest {

    private fun band(width: Int, height: Int, vararg earlierSizes: Int): RectF {
        val label = AngledLabelView(RuntimeEnvironment.getApplication()).apply { text = "SALE" }
        for (size in earlierSizes) label.layout(0, 0, size, size)
        label.layout(0, 0, width, height)
        val bounds = RectF()
        // The overridden drawPath stores the path's bounds in place of drawing; if several paths
        // are drawn, the last one's bounds are returned.
        label.draw(object : Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) = path.computeBounds(bounds, true)
        })
        return bounds
    }

    @Test
    fun aResizedLabelDrawsOnlyTheBandOfItsNewSize() {
        // A label laid out at 100x100 before 200x60 must give exactly the band of one laid out at
        // 200x60 alone.
        assertEquals(band(200, 60), band(200, 60, 100))
    }
}
