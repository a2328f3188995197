/*
 * Checks that ArrowView draws its arrow with a solid colour set after a shader: the colour
 * replaces the shader instead of being layered under it.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArrowViewTest {

    @Test
    fun aSolidColourAfterAShaderIsDrawnInThatColour() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val arrow = ArrowView(RuntimeEnvironment.getApplication())
        // The shader is set first so the later colour has to clear it.
        arrow.setArrowShader(LinearGradient(0f, 0f, 10f, 10f, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP))
        arrow.setArrowColor(Color.RED)
        var drawnWith: Paint? = null
        // The canvas subclass captures the Paint used for drawPath; Paint(paint) copies it, so
        // later changes the view makes to its own Paint cannot alter what is asserted.
        arrow.draw(object : Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) { drawnWith = Paint(paint) }
        })
        // No shader remains, and the colour is the one set last.
        assertNull(drawnWith!!.shader)
        assertEquals(Color.RED, drawnWith!!.color)
    }
}
