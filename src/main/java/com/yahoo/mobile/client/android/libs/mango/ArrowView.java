/*
 * Draws one filled triangle pointing down, spanning the view's full width with its tip at the
 * bottom centre. The color starts as a palette white. The MangoArrowView front-color attribute can
 * replace it at inflation, and setColor can replace it later.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.libs.mango.featurecue.R;

public class ArrowView extends View {

    private Paint mPaint;
    private Path mPath;
    /**
     * Field initializers run after the View super constructor, so getContext() already returns the
     * context here, and init may then override this default.
     */
    @ColorInt
    private int mColor = ContextCompat.getColor(getContext(), R.color.palette_solid_white);

    public ArrowView(Context context) {
        super(context);
        init(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MangoArrowView,
                0,
                0);
        int fillColor = R.styleable.MangoArrowView_mango_arrow_view_front_color;
        if (typedArray != null && typedArray.hasValue(fillColor)) {
            // The attribute holds a color resource reference, which is resolved here to a color
            // int.
            mColor = ContextCompat.getColor(getContext(), typedArray.getResourceId(
                    fillColor,
                    mColor));
        }
        if (typedArray != null) {
            typedArray.recycle();
        }

        mPaint = new Paint();
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);

        mPath.setFillType(Path.FillType.EVEN_ODD);
        // After reset the path starts at the origin, so the outline runs (0,0) to (width,0) to
        // (width/2,height) and back. For a 40x20 view the tip lands at (20,20).
        mPath.reset();
        mPath.lineTo(width, 0);
        mPath.lineTo((float) width / 2, height);
        mPath.lineTo(0, 0);
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Set the view color.
     */
    public void setColor(@ColorInt int color) {
        // This only stores the color. It appears at the next onDraw, because nothing here requests
        // a redraw.
        mColor = color;
    }
}
