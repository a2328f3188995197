/*
 * Draws a pill-shaped progress bar behind a text view's own text. A rounded background is filled
 * with one color, and a gradient-filled bar is drawn over it up to the progress fraction. onLayout
 * stores the size and corner radius, setProgress stores the fraction and requests a redraw, and
 * onDraw combines both on every frame. Until the first layout, width and height are zero, so
 * nothing but the text is painted.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class RoundRectProgressBar extends AppCompatTextView {

    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private float mInnerPadding;
    private float mWidth;
    private float mHeight;
    private float mProgress;
    private float mRadius;
    private RectF mBackgroundRect;
    private RectF mProgressRect;
    private Matrix mMatrix;
    private RectF mClipRect;
    private Shader mShader;

    public RoundRectProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundRectProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Unset attributes fall back to a black background, a white gradient at both ends and
        // progress 0; the typed array is recycled once the values are copied out.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectProgressBar, defStyle, 0);
        int backgroundColor = a.getColor(R.styleable.RoundRectProgressBar_backgroundColor, Color.BLACK);
        int progressColorStart = a.getColor(R.styleable.RoundRectProgressBar_progressColorStart, Color.WHITE);
        int progressColorEnd = a.getColor(R.styleable.RoundRectProgressBar_progressColorEnd, Color.WHITE);
        float progress = a.getFloat(R.styleable.RoundRectProgressBar_progress, 0);
        a.recycle();

        // convert to pixels for a density-independent innerPadding that always equals 1dp
        mInnerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // 2dp of top and bottom padding keeps the text off the bar's edges; left and right padding
        // is zero.
        int topBottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        int leftRightPadding = 0;
        setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);

        mBackgroundRect = new RectF();
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(backgroundColor);

        mProgressRect = new RectF();
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        // The gradient spans only the unit range from x=0 to x=1; onDraw scales it with a matrix
        // so the end color always lands at the fill's current end, not at the end of the whole
        // bar.
        mShader = new LinearGradient(0, 0, 1, 0, progressColorStart, progressColorEnd, Shader.TileMode.CLAMP);
        mProgressPaint.setShader(mShader);
        mMatrix = new Matrix();

        mClipRect = new RectF();

        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // draw background
        mBackgroundRect.set(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(mBackgroundRect, mRadius, mRadius, mBackgroundPaint);

        // apply linear gradient to the progress bar
        float newProgressWidth = (mWidth - mInnerPadding - mInnerPadding) * mProgress;
        float newProgressHeight = mHeight - mInnerPadding - mInnerPadding;
        mMatrix.setScale(newProgressWidth, newProgressHeight);
        mShader.setLocalMatrix(mMatrix);

        // make progress rect larger than visible progress length; the extra length allows for rounded corners to be drawn outside of the clip area and not interfere the visible progress length
        mProgressRect.set(mInnerPadding, mInnerPadding, mInnerPadding + Math.max(newProgressWidth, mHeight), mInnerPadding + newProgressHeight);

        // clip everything outside the visible progress length
        canvas.save();
        mClipRect.set(mInnerPadding, mInnerPadding, mInnerPadding + newProgressWidth, mInnerPadding + newProgressHeight);
        canvas.clipRect(mClipRect);

        // draw progress bar
        canvas.drawRoundRect(mProgressRect, mRadius, mRadius, mProgressPaint);
        // Restoring here limits the clip to the fill, so the text drawn next is not cut off.
        canvas.restore();

        // The text is drawn last so it sits on top of both bars.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = right - left;
        mHeight = bottom - top;
        // Half the height as the corner radius turns both ends into full semicircles.
        mRadius = mHeight / 2f;
    }

    public void setProgress(float progress) {
        // Values above 1 are capped at 1, so the fill never grows past the inner width.
        mProgress = Math.min(progress, 1.0f);
        invalidate();
    }
}
