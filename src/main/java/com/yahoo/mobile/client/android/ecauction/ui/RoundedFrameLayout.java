/*
 * Clips a FrameLayout's children to a rounded rectangle with all four corners, the top two or the
 * bottom two rounded, as the type attribute picks. Radius and type are read once from attributes;
 * the clip path is rebuilt on each size change and applied around every child draw.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.core.R;

public class RoundedFrameLayout extends FrameLayout {

    /**
     * Compared with the integer type attribute; any value other than TOP or BOTTOM rounds all
     * corners.
     */
    private static final int ALL = 0;
    private static final int TOP = 1;
    private static final int BOTTOM = 2;

    /**
     * Used in pixels when the radius attribute is missing.
     */
    private static final int DEFAULT_ROUNDED_RADIUS = 5;

    private float roundedRadius;
    /**
     * Pairs of x and y radii per corner in Path order: top-left, top-right, bottom-right,
     * bottom-left, so entries 0 to 3 are the top corners and 4 to 7 the bottom.
     */
    private final float[] roundedRadiusArray = {0, 0, 0, 0, 0, 0, 0, 0};
    private int roundType;

    private Path mPath;
    private RectF mRect;

    public RoundedFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AucRoundedFrameLayout, defStyleAttr, 0);
        roundedRadius = typedArray.getDimensionPixelOffset(R.styleable.AucRoundedFrameLayout_auc_rfl_radius, DEFAULT_ROUNDED_RADIUS);
        roundType = typedArray.getInt(R.styleable.AucRoundedFrameLayout_auc_rfl_type, ALL);
        typedArray.recycle();

        mPath = new Path();
        mRect = new RectF();

        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Save and restore keep the clip limited to this one child's draw.
        int restore = canvas.save();
        canvas.clipPath(mPath);

        boolean success = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(restore);
        return success;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();

        if (roundType == TOP) {
            for (int i = 0; i < 4; i++) {
                roundedRadiusArray[i] = roundedRadius;
            }
        } else if (roundType == BOTTOM) {
            for (int i = 4; i < 8; i++) {
                roundedRadiusArray[i] = roundedRadius;
            }
        } else {
            for (int i = 0; i < 8; i++) {
                roundedRadiusArray[i] = roundedRadius;
            }
        }

        // The path covers the whole view, from 0,0 to the new width and height.
        mRect.set(0, 0, w, h);
        mPath.addRoundRect(mRect, roundedRadiusArray, Path.Direction.CCW);
        mPath.close();
    }

}
