package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.mango.featurehint.R

/**
 * This class draw an inverse triangle and fill the triangle with the given color.
 * The size of the triangle is the size of the view.
  */
class MangoArrowView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyle: Int = 0) : View(context, attrs, defStyle) {

    //region Instance Variables

    @ColorInt private var color = ContextCompat.getColor(context, R.color.palette_solid_white)
    private val paint: Paint = Paint()
    private var path = Path()

    //endregion

    //region Lifecycle Methods

    init {
        // Only the front color attribute is read; without it the palette white default stays.
        val styledArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MangoArrowView, 0, 0)
        if (styledArray.hasValue(R.styleable.MangoArrowView_mango_arrow_view_front_color)) {
            this.color = styledArray.getColor(R.styleable.MangoArrowView_mango_arrow_view_front_color, color)
        }
        // The typed array must be recycled once its values have been read.
        styledArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width
        val height = height

        paint.style = Paint.Style.FILL
        paint.color = this.color

        path.fillType = Path.FillType.EVEN_ODD
        // Reset drops the previous draw's points but keeps the fill type, so each draw starts a
        // fresh path at the origin.
        path.reset()
        // Points run top-right, bottom center, top-left; for a 100x40 view that is (100,0),
        // (50,40), (0,0).
        path.lineTo(width.toFloat(), 0.0f)
        path.lineTo(width / 2.0f, height.toFloat())
        path.lineTo(0.0f, 0.0f)
        path.close()

        canvas.drawPath(path, paint)
    }

    //endregion

    //region Public Methods

    fun setColor(@ColorInt colorToSet: Int) {
        // No redraw is requested here, so the new color shows on the next draw.
        this.color = colorToSet
    }

    //endregion
}
