/*
 * Draws the label as a filled band along the view's top-left to bottom-right diagonal, with the
 * text rotated to follow it. init reads the colors and an optional animation from styled
 * attributes. onLayout recomputes the angle, band path and text anchor whenever the bounds change.
 * onDraw then paints the band and the rotated text from those cached values, in place of the
 * TextView's usual text drawing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yahoo.mobile.client.android.ecshopping.R;

public class AngledLabel extends AppCompatTextView {
    private double angle;
    private float[] center;
    private float[] textPosition;
    private int animationResId;
    private Paint paint;
    private Path path;

    private int tagColor;
    private int textColor;

    public AngledLabel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AngledLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AngledLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own change to visible triggers the animation, and a resource id of 0
        // means none was configured.
        if (changedView == this && visibility == View.VISIBLE && animationResId != 0) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
            startAnimation(animation);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AngledLabel, defStyle, 0);

        // Index 2 is read as the text color, 1 as the band color and 0 as the animation resource;
        // both colors default to transparent.
        textColor = typedArray.getColor(2, Color.TRANSPARENT);
        tagColor = typedArray.getColor(1, Color.TRANSPARENT);
        animationResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        this.path = new Path();
        this.center = new float[2];
        this.textPosition = new float[2];

        // This is the TextView's own paint, so its text size and typeface apply to the drawn
        // label.
        paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTagColor(int color) {
        tagColor = color;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The band follows the diagonal's slope, for example 45 degrees for a square view;
            // center uses integer halves, so a width of 101 gives 50.
            angle = Math.atan2(getHeight(), getWidth());
            center[0] = getWidth() / 2;
            center[1] = getHeight() / 2;

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Band thickness, measured at right angles to the diagonal, is the text height plus
            // the vertical padding.
            float fontLength = Math.abs(fontMetrics.top)
                    + fontMetrics.bottom + getPaddingTop() + getPaddingBottom();
            path.reset();
            // The path starts at the origin. Both the vertical step fontLength / cos(angle) and
            // the horizontal step fontLength / sin(angle) put the far edge exactly fontLength from
            // the diagonal, and filling closes the shape back to the origin.
            path.lineTo(0, -fontLength / (float) Math.cos(angle));
            path.lineTo(getWidth() + fontLength / (float) Math.sin(angle), getHeight());
            path.lineTo(getWidth(), getHeight());

            // Shifts the text along the diagonal by fontLength times cot(2·angle). A square view
            // gives zero; width 200, height 100 and fontLength 40 give 40 × 0.6 / 0.8 = 30 pixels.
            float textPositionX = fontLength * (float) (Math.cos(angle * 2) / Math.sin(angle * 2));
            textPosition[0] = center[0] + textPositionX;
            textPosition[1] = center[1] - fontMetrics.bottom - getPaddingBottom();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        paint.setColor(tagColor);
        canvas.drawPath(path, paint);

        paint.setColor(textColor);
        // Rotating about the center lines the baseline up with the diagonal; save and restore keep
        // the rotation out of later drawing.
        canvas.rotate((float) Math.toDegrees(angle), center[0], center[1]);
        canvas.drawText(getText().toString(), textPosition[0], textPosition[1], paint);
        canvas.restore();
    }
}
