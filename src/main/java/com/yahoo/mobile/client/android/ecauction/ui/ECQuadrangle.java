/*
 * Fills a yellow four-sided shape whose left and right sides are vertical and as long as the
 * device width. Its top edge slants from one dimension-resource height on the left to another on
 * the right. The corners are held as fields set in init, and onDraw rebuilds the path from them on
 * every pass.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils;

public class ECQuadrangle extends View {

    private int mColor;

    private int mEdgeLength = 0;

    private int mLeftTopToTop = 0;

    private int mRightTopToTop = 0;

    private Paint mQuadranglePaint;

    private PaintFlagsDrawFilter mQuadranglePathDrawFilter;

    private Path mQuadranglePath;

    public ECQuadrangle(Context context) {
        super(context);
        init();
    }

    private void init() {
        mQuadranglePaint = new Paint();
        mQuadranglePaint.setAntiAlias(true);
        mQuadranglePaint.setDither(true);
        mQuadranglePaint.setStyle(Paint.Style.FILL);
        mQuadranglePath = new Path();
        Resources res = getResources();
        mLeftTopToTop = res.getDimensionPixelSize(R.dimen.auc_background_upper_left_to_top);
        mRightTopToTop = res.getDimensionPixelSize(R.dimen.auc_background_upper_right_to_top);
        Point size = DeviceUtils.getDeviceSize();
        // Device width becomes the side length, so the shape is sized by the screen, not by this
        // view's width.
        mEdgeLength = size.x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mColor = getContext().getResources().getColor(R.color.auc_yellow);
        mQuadranglePaint.setColor(mColor);
        mQuadranglePath.reset();
        mQuadranglePath.moveTo(0, mLeftTopToTop);
        mQuadranglePath.lineTo(mEdgeLength, mRightTopToTop);
        // With a 1080 px screen, a left top of 100 and a right top of 40, the corners are (0,100),
        // (1080,40), (1080,1120) and (0,1180).
        mQuadranglePath.lineTo(mEdgeLength, mRightTopToTop + mEdgeLength);
        mQuadranglePath.lineTo(0, mLeftTopToTop + mEdgeLength);
        mQuadranglePath.close();
        canvas.drawPath(mQuadranglePath, mQuadranglePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the left top plus the side length, for example 100 + 1080 = 1180, which is the
        // left bottom corner's y.
        setMeasuredDimension(widthMeasureSpec, mLeftTopToTop + mEdgeLength);
    }

    public ECQuadrangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECQuadrangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
