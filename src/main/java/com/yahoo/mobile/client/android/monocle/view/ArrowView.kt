package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.R

/**
 * An arrow pointing up or down.
 */
class ArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(
    context, attrs, defStyleAttr
) {

    /**
     * Which way the tip points; the base spans the full width along the opposite edge.
     */
    enum class Direction {
        /**
         * Point to up.
         */
        Up,

        /**
         * Point to down.
         */
        Down
    }

    private val defaultSize = getDpInt(R.dimen.ymnc_filter_arrow_default_size)
    private val paint = Paint()
    private val path = Path()
    private var direction: Direction = Direction.Up
    private var arrowWidth: Int = defaultSize
    private var arrowHeight: Int = defaultSize
    private var defaultColor = Color.WHITE
    private var shader: Shader? = null

    init {
        paint.isAntiAlias = true
        paint.color = defaultColor
    }

    /**
     * The path is built only here, so onDraw draws nothing until this has run once, either on
     * attach or through a setter. The view is then drawn again.
     */
    private fun update() {
        path.reset()
        when (direction) {
            Direction.Up -> {
                // Integer halving: with arrowWidth 9 the tip sits at x 4, not at the exact center
                // 4.5.
                path.moveTo((arrowWidth / 2).toFloat(), 0.0F)
                path.lineTo(0.0F, arrowHeight.toFloat())
                path.lineTo(arrowWidth.toFloat(), arrowHeight.toFloat())
                path.lineTo((arrowWidth / 2).toFloat(), 0.0F)
                path.close()
            }
            Direction.Down -> {
                path.moveTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                path.lineTo(0.0F, 0.0F)
                path.lineTo(arrowWidth.toFloat(), 0.0F)
                path.lineTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                path.close()
            }
        }

        // A shader takes priority over the color. Without one, the paint's shader is cleared,
        // since the paint would otherwise keep the last shader it had.
        shader?.let {
            paint.shader = it
        } ?: run {
            paint.shader = null
            paint.color = defaultColor
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        update()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /**
     * Parent constraints are ignored. The view is always exactly arrowWidth by arrowHeight, which
     * matches the bounds of the path.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Change the arrow color.
     *
     * @param color The color of arrow.
     */
    fun setArrowColor(@ColorInt color: Int) {
        // Passing the current color is a no-op even while a shader is set, so the shader is not
        // cleared in that case.
        if (defaultColor != color) {
            defaultColor = color
            shader = null // Force re-draw with defaultColor
            update()
        }
    }

    /**
     * Change the arrow shader.
     * The shader will override color.
     * @param shader The shader of arrow.
     */
    fun setArrowShader(shader: Shader) {
        // Compared with equals, so passing an equal shader again does not rebuild.
        if (this.shader != shader) {
            this.shader = shader
            update()
        }
    }

    /**
     * Change the arrow direction.
     *
     * @param direction The direction of arrow. Could be Direction.Up or Direction.Down.
     */
    fun setDirection(direction: Direction) {
        if (this.direction != direction) {
            this.direction = direction
            update()
        }
    }

    /**
     * Change the width and height of arrow.
     *
     * @param width The width of arrow.
     * @param height The height of arrow.
     */
    fun setSize(width: Int, height: Int) {
        // A change in either dimension rebuilds the path.
        if (arrowWidth != width || arrowHeight != height) {
            arrowWidth = width
            arrowHeight = height
            requestLayout()
            update()
        }
    }
}
