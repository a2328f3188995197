/*
 * Draws a filled triangle pointing up or down inside an arrowWidth by arrowHeight pixel box, which
 * starts as a square of the 12-space dimension. Each setter stores its value and calls update(),
 * which rebuilds the path and reconfigures the paint. Attaching to the window also runs update(),
 * so the path exists before onDraw needs it. When a shader is set, it is used instead of the solid
 * color, and setting a color discards any shader.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R

internal class ArrowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {
    internal enum class Direction {
        UP, DOWN
    }

    private val defaultSize = pixelOffset(R.dimen.tds_common_space_12).toInt()

    private var direction = Direction.DOWN
    @ColorInt private var arrowColor = -1
    private var arrowShader: Shader? = null

    private var paint: Paint? = null
    private var path: Path? = null
    private var arrowWidth = defaultSize
    private var arrowHeight = defaultSize

    init {
        // The arrow starts pointing UP, replacing the field's DOWN default.
        direction = Direction.UP
        paint = Paint().apply {
            isAntiAlias = true
            color = arrowColor
        }
        arrowWidth = defaultSize
        arrowHeight = defaultSize
    }

    fun setDirection(direction: Direction) {
        if (this.direction == direction) return
        this.direction = direction
        update()
    }

    fun setArrowColor(@ColorInt color: Int) {
        if (arrowColor == color) return
        arrowColor = color
        // Clearing the shader makes update() fall back to the solid color; otherwise an earlier
        // shader would keep hiding the new color.
        arrowShader = null
        update()
    }

    fun setArrowShader(shader: Shader) {
        if (arrowShader == shader) return
        arrowShader = shader
        update()
    }

    /**
     * Both triangles fill the whole box. For UP at 24x12, the apex is at (12,0) and the base runs
     * from (0,12) to (24,12). DOWN mirrors this vertically. The apex x uses integer division, so a
     * width of 13 puts it at 6.
     */
    private fun update() {
        path = Path().apply {
            when(direction) {
                Direction.UP -> {
                    moveTo((arrowWidth / 2).toFloat(), 0f)
                    lineTo(0f, arrowHeight.toFloat())
                    lineTo(arrowWidth.toFloat(), arrowHeight.toFloat())
                    lineTo((arrowWidth / 2).toFloat(), 0f)
                    close()
                }
                Direction.DOWN -> {
                    moveTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                    lineTo(0f, 0f)
                    lineTo(arrowWidth.toFloat(), 0f)
                    lineTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                    close()
                }
            }
        }

        // A non-null shader is put on the paint; otherwise the shader is removed so that
        // arrowColor shows.
        paint?.let {
            arrowShader?.let { shader ->
                it.shader = shader
            } ?: run {
                it.shader = null
                it.color = arrowColor
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        update()
    }

    override fun onDraw(canvas: Canvas) {
        // requireNotNull throws if update() has not yet built the path.
        canvas.drawPath(requireNotNull(path), requireNotNull(paint))
    }

    /**
     * The parent's specs are ignored and the view is forced to exactly the arrow size, so setSize
     * is the only way to resize it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY)
        )
    }

    fun setSize(width: Int, height: Int) {
        if (arrowWidth == width && arrowHeight == height) {
            return
        }
        arrowWidth = width
        arrowHeight = height
        update()
    }
}
