/*
 * A text label drawn on a colored ribbon with a triangular notch cut into one end. onSizeChanged
 * rebuilds mTrianglePath for the new size with the notch on the left or right, and onDraw fills
 * that path with mPaint and then writes the text along it with mTextPaint in place of the normal
 * TextView drawing. Text color changes go to mTextPaint, which is why setTextColor is overridden.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class StoRibbonTextView extends AppCompatTextView {

    public static final String RIBBON_POSITION_LEFT = "left";
    public static final String RIBBON_POSITION_RIGHT = "right";

    private Path mTrianglePath;
    private Paint mPaint;
    private Paint mTextPaint;
    private String mTrianglePosition;

    /**
     * Horizontal size tied to the notch: the notch tip sits at half this value from its edge, and
     * it also sets where the text starts.
     */
    private float mTriangleOffset = 0;

    private int mBackgroundColor = 0;
    private int mTextColor;

    public StoRibbonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoRibbonTextView, defStyleAttr, 0);
            mTriangleOffset = a.getDimension(R.styleable.StoRibbonTextView_ribbon_triangle_offset, 0);
            mBackgroundColor = a.getColor(R.styleable.StoRibbonTextView_ribbon_background_color,
                    ContextCompat.getColor(context, R.color.sto_price_red));
            mTrianglePosition = a.getString(R.styleable.StoRibbonTextView_ribbon_triangle_position);
            // Any value other than "left", compared ignoring case, selects the right-hand notch;
            // without attributes the field stays null, which also selects the right-hand shape.
            mTrianglePosition = mTrianglePosition == null ? RIBBON_POSITION_LEFT : mTrianglePosition;
            a.recycle();
        }
        mTextColor = ContextCompat.getColor(getContext(), R.color.sto_white);

        mPaint = new Paint();
        mPaint.setColor(mBackgroundColor);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mPaint.setAntiAlias(true);

        // Copies the TextView's own paint as it is at this point, so text size and typeface match
        // the view at construction.
        mTextPaint = new Paint(getPaint());
        // Called after mTextPaint exists, so it takes effect; white is the starting text color.
        setTextColor(mTextColor);

        mTrianglePath = new Path();
    }

    public StoRibbonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoRibbonTextView(Context context) {
        this(context, null);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTriangleOffset() {
        return mTriangleOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mTrianglePath, mPaint);
        // Distance from the baseline to the bottom edge. The path starts along the bottom edge, so
        // a negative vertical offset of this size lifts the text to the view's baseline, e.g.
        // height 40 and baseline 30 give an offset of -10.
        int baseline = getHeight() - getBaseline();
        if (RIBBON_POSITION_LEFT.equalsIgnoreCase(mTrianglePosition)) {
            // Left ribbon: the text starts a full offset in, clearing the notch whose tip lies at
            // half of it.
            canvas.drawTextOnPath(getText().toString(), mTrianglePath, mTriangleOffset, -baseline, mTextPaint);
        } else {
            canvas.drawTextOnPath(getText().toString(), mTrianglePath, mTriangleOffset/2, -baseline, mTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mTrianglePath.reset();
        // ribbon shape with a triangular notch on the chosen side
        if (RIBBON_POSITION_LEFT.equalsIgnoreCase(mTrianglePosition)) {
            mTrianglePath.moveTo(0, h);
            mTrianglePath.lineTo(w, h);
            mTrianglePath.lineTo(w, 0);
            mTrianglePath.lineTo(0, 0);
            // Notch tip, e.g. offset 20 and height 40 put it at (10, 20), cutting a triangle into
            // the left edge.
            mTrianglePath.lineTo(mTriangleOffset / 2, h / 2f);
            mTrianglePath.lineTo(0, h);
        } else {
            mTrianglePath.moveTo(0, h);
            mTrianglePath.lineTo(w, h);
            // The same notch mirrored on the right edge, its tip at w minus half the offset.
            mTrianglePath.lineTo(w - mTriangleOffset / 2, h / 2f);
            mTrianglePath.lineTo(w, 0);
            mTrianglePath.lineTo(0, 0);
            mTrianglePath.lineTo(0, h);
        }
        mTrianglePath.close();
    }

    @Override
    public void setTextColor(int color) {
        // the text is drawn with mTextPaint, which does not exist yet while the super constructor runs
        if (mTextPaint != null) {
            mTextColor = color;
            mTextPaint.setColor(color);
        }
    }
}
