/*
 * Draws a 40x40 ECSuperImageView into a bitmap and reads single pixels to check its border and
 * placeholder. pixel() redraws the whole view on every call, so each assertion sees the state set
 * just before it. With a border 4 px thick, a left-edge pixel and a corner pixel both take the
 * border colour in the square shape. In orb mode the corner falls outside the circle, and a
 * thickness of 0 removes the border. The placeholder colour fills the centre while a URL loads and
 * when the URL is null.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ECSuperImageViewTest {

    /**
     * Measured and laid out once at exactly 40x40, so draw() has bounds without being attached to
     * a window.
     */
    private val view = ECSuperImageView(RuntimeEnvironment.getApplication()).apply {
        measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        layout(0, 0, 40, 40)
    }

    private fun pixel(x: Int, y: Int): Int {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    @Test
    fun theBorderFollowsTheImageShapeAndZeroRemovesIt() {
        val borderColor = view.context.getColor(R.color.ecsuper_image_border_color)
        view.setBorderThickness(4)
        // (1,20) lies inside the 4 px left border, halfway down; (1,1) is the corner; (20,20) is
        // the centre, empty with no image.
        assertEquals(borderColor, pixel(1, 20))
        assertEquals(borderColor, pixel(1, 1))
        assertEquals(Color.TRANSPARENT, pixel(20, 20))

        view.config.isShowAsOrb = true
        assertEquals(borderColor, pixel(1, 20))
        // The corner (1,1) is about 26.9 px from the centre (20,20), beyond the radius of 20, so
        // orb mode leaves it unpainted while (1,20) stays on the ring.
        assertEquals(Color.TRANSPARENT, pixel(1, 1))

        view.setBorderThickness(0)
        assertEquals(Color.TRANSPARENT, pixel(1, 20))
    }

    @Test
    fun theDefaultPlaceholderShowsWhileLoadingAndForAnEmptyUrl() {
        // The image loader comes from the environment, so load() goes through DefaultImageLoader.
        ECSuperEnvironment.setup(ECSuperConfig().apply { imageLoader = DefaultImageLoader() })
        val placeholderColor = view.context.getColor(R.color.ecsuper_fuji_batcave)
        view.setDefaultPlaceholder(R.color.ecsuper_fuji_batcave)

        view.load("https://img.example/icon.png")
        assertEquals(placeholderColor, pixel(20, 20))

        // Clearing the drawable first means the second check cannot pass on the placeholder left
        // by the first load.
        view.setImageDrawable(null)
        view.load(null)
        assertEquals(placeholderColor, pixel(20, 20))
    }
}
