/*
 * Loads local PNG files through UriImageView with AucImageLoaderImpl installed as its client
 * loader, pumping the main looper until the listener reports success or failure. A white image
 * should come back with transparent corners from the 8px radius. A missing file should leave the
 * view showing the failure colour.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.ecauction.base.imageloader.IImageLoader.IImageLoadingStatusListener
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Auction's images: a UriImageView with the app's client loader (AucImageLoaderImpl, as ECMixApplication sets it). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AucImageLoaderImplTest {

    private val app = RuntimeEnvironment.getApplication()

    /** UriImageView's attributes (the R classes keep only the names that the code uses). */
    private fun attr(name: String) = app.resources.getIdentifier(name, "attr", app.packageName)

    /**
     * Installs the loader before the view is built, then gives the view an 8px corner radius and a
     * colour to show on failure.
     */
    private fun load(uri: String): Pair<UriImageView, Bitmap?> {
        UriImageView.setClientImageLoader(AucImageLoaderImpl())
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(attr("aucCornerRadius"), "8px")
            .addAttribute(attr("aucDrawableOnLoadingFailed"), "@color/ecsuper_fuji_batcave")
            .build()
        val view = UriImageView(app, attrs)
        var result: Bitmap? = null
        var done = false
        view.loadUri(uri, object : IImageLoadingStatusListener<Bitmap> {
            override fun onLoadStarted() = Unit
            override fun onLoadFailed(e: Exception?) { done = true }
            override fun onLoadComplete(imageView: ImageView?, resource: Bitmap?) { result = resource; done = true }
        })
        // The ten-second cap makes a load that never calls back fail the assertion below instead
        // of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeps between idles so work outside the looper can post its result.
            Thread.sleep(20)
        }
        assertTrue("load finished", done)
        return view to result
    }

    @Test
    fun theLoadedImageGetsTheViewsRoundedCorners() {
        val file = File(app.cacheDir, "white.png")
        // An opaque white 40x40 PNG, so any transparent pixel can only come from corner rounding.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())

        val (view, bitmap) = load(Uri(file))
        // Pixel (0,0) lies outside the 8px rounded corner, while the centre stays white.
        assertEquals(Color.TRANSPARENT, bitmap!!.getPixel(0, 0))
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        assertTrue(view.drawable != null)
    }

    @Test
    fun aFailedLoadShowsTheViewsFailureDrawable() {
        // The file does not exist, so the load fails.
        val (view, _) = load(Uri(File(app.cacheDir, "missing.png")))
        assertEquals(app.getColor(R.color.ecsuper_fuji_batcave),
            (view.drawable as ColorDrawable).color)
    }

    @Suppress("TestFunctionName")
    private fun Uri(file: File) = android.net.Uri.fromFile(file).toString()
}
