/*
 * Reads two gradient colours from the theme at construction and uses them to paint a play-button
 * background. Each applyTo call draws a new square bitmap, fills an orb path from OrbPathFactory
 * with a diagonal gradient at reduced alpha, and sets the result as the view's background.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.fuji.paths.OrbPathFactory
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.monocle.R
import kotlin.math.roundToInt

internal class MonoclePlayButtonStyle(context: Context) {
    @get:ColorInt
    val gradientColor1: Int

    @get:ColorInt
    val gradientColor2: Int

    init {
        context.getStyledAttrs().apply {
            gradientColor1 = getColor(R.attr.ymncGradientColor1)
            gradientColor2 = getColor(R.attr.ymncGradientColor2)
        }
    }

    private fun createPlayButtonBackground(): Bitmap {
        // One pixel size drives both the path and both sides of the bitmap.
        val size = pixelOffset(R.dimen.ymnc_item_play_button_size)
        val path = OrbPathFactory.getInstance().getPath(size)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // 255 * 0.8 rounds to 204, roughly 80 percent opacity for the whole fill.
            this.alpha = (255 * 0.8F).roundToInt()
            // The gradient runs from gradientColor1 at bottom-left (0, size) to gradientColor2 at
            // top-right (size, 0); null positions spread the two colours evenly, and CLAMP repeats
            // the end colours beyond that line.
            this.shader = LinearGradient(
                0F,
                size.toFloat(),
                size.toFloat(),
                0F,
                intArrayOf(gradientColor1, gradientColor2),
                null,
                Shader.TileMode.CLAMP
            )
        }

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawPath(path, paint)
        return bitmap
    }

    fun applyTo(view: View) {
        view.background = BitmapDrawable(view.resources, createPlayButtonBackground())
    }
}
