/*
 * Draws a vertical dotted line down the horizontal centre of the view by stamping a filled circle
 * along the line with PathDashPathEffect. Dot size, gap and colour come from attributes, and only
 * the colour can change later.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class DottedLine extends View {

    private Paint mPaint;

    public DottedLine(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // With these defaults (zero size and gap, transparent colour) nothing visible is drawn
        // unless attributes are set.
        int defaultDotSize = 0;
        int defaultDotGap = 0;
        int defaultDotColor = Color.TRANSPARENT;

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.DottedLine, defStyle, 0);

        // Dimensions are truncated to whole pixels by the int cast.
        int dotSize = (int) a.getDimension(R.styleable.DottedLine_dotSize, defaultDotSize);
        int dotGap = (int) a.getDimension(R.styleable.DottedLine_dotGap, defaultDotGap);
        int dotColor = a.getColor(R.styleable.DottedLine_dotColor, defaultDotColor);

        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(dotColor);
        mPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // The stamp is a circle of radius dotSize, so each dot is 2 * dotSize across, and dot
        // centres are dotGap apart; a gap below twice the radius makes dots overlap.
        path.addCircle(0.0f, 0.0f, dotSize, Path.Direction.CW);
        PathDashPathEffect effect = new PathDashPathEffect(path, dotGap, 0f, PathDashPathEffect.Style.ROTATE);
        mPaint.setPathEffect(effect);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getWidth() / 2 is integer division, so an odd width rounds the x position down: width 5
        // draws at x = 2.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), mPaint);
    }

    public void setDotColor(@ColorInt int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
