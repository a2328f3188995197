/*
 * Draws a white rounded rectangle with a triangular pointer on its top or bottom edge, like a
 * speech-bubble note, and lays out its children inside it. The pointer's side and horizontal spot
 * come from the auc_trianglePosition attribute or setArrowPosition, plus an optional pixel offset
 * from setTriangleOffset. onMeasure adds the triangle height to the measured height. onDraw
 * recomputes the padding so children sit inside the rectangle, away from the pointer.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.collection.SparseArrayCompat;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import java.util.EnumSet;

public class ECRegularTriangleNoteView extends FrameLayout {

    /**
     * These sizes are raw pixels, not scaled by screen density; the radius is used both for the
     * rectangle corners and to widen and deepen the triangle base.
     */
    private final int mRadious = 6;
    private final int mTriangleHeight = 28;
    private final int mTriangleWidth = 42;
    /**
     * Zero means the default spot for the position is used. Left positions measure the offset from
     * the left edge, right positions from the right edge, and center positions ignore it.
     */
    private int mTriangleOffset = 0;
    private int mVertexOffset = 0;

    private TrianglePosition mTrianglePosition = TrianglePosition.topLeft;

    private Paint mPaint;

    private Path mPath;

    private RectF mRectF;

    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AucRegularTriangleNoteView, 0, 0);
        // Unknown attribute values fall back to topLeft through fromValue.
        mTrianglePosition = TrianglePosition.fromValue(a.getInt(R.styleable.AucRegularTriangleNoteView_auc_trianglePosition, TrianglePosition.topLeft.value));
        a.recycle();
        // FrameLayout skips onDraw unless this flag is cleared, and the shape is drawn only there.
        setWillNotDraw(false);

        int backgroundColor = ResourceResolverKt.color(R.color.auc_white);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(backgroundColor);
        mPaint.setAntiAlias(true);

        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);

        mRectF = new RectF();

    }

    /*
    constructor 1
     */
    public ECRegularTriangleNoteView(Context context) {
        this(context, null);
    }

    /*
    constructor 2
     */
    public ECRegularTriangleNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
    constructor 3
    */
    public ECRegularTriangleNoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX,startY,point1X,point1Y,point2X,point2Y;
        int width = getWidth();
        int height = getHeight();
        //init default position
        startX = width/6;
        startY = 0;
        // The base sits mRadious below the rectangle top, inside the body, so the triangle
        // overlaps the rectangle rather than meeting it along one line.
        point1Y = point2Y = mTriangleHeight + mRadious;
        int rectTop = mTriangleHeight;
        int rectBottom = height;

        switch (mTrianglePosition)
        {
            case topLeft:
                if (mTriangleOffset != 0) {
                    startX = mTriangleOffset;
                }
            break;
            case topRight:
                rectTop = mTriangleHeight;
                rectBottom = height;
                startX = width/6;
                point1Y = point2Y = mTriangleHeight + mRadious;

                if (mTriangleOffset == 0) {
                    // Divides first, so a width of 600 gives 100 * 5 = 500.
                    startX = width/6*5;
                } else {
                    startX = width - mTriangleOffset;
                }
            break;
            case bottomLeft:
                rectTop = 0;
                rectBottom = height - mTriangleHeight;
                startY = height;
                // The bottom cases mirror the top: the apex sits at the bottom edge and the base
                // 34 px above it, inside a rectangle that now ends 28 px above the bottom.
                point1Y = point2Y = height - mTriangleHeight - mRadious;

                if (mTriangleOffset == 0) {
                    startX = width/6;
                } else {
                    startX = mTriangleOffset;
                }
            break;
            case bottomRight:
                rectTop = 0;
                rectBottom = height - mTriangleHeight;
                startY = height;
                point1Y = point2Y = height - mTriangleHeight - mRadious;

                if (mTriangleOffset == 0) {
                    startX = width/6*5;
                } else {
                    startX = width - mTriangleOffset;
                }
            break;
            case upperCenter:
                startX = width/2;
            break;
            case belowCenter:
                startX = width/2;
                rectTop = 0;
                rectBottom = height - mTriangleHeight;
                startY = height;
                point1Y = point2Y = height - mTriangleHeight - mRadious;

            break;
        }
        // The base reaches 42 / 2 + 6 = 27 px on each side of the apex, so with startX 100 it runs
        // from 73 to 127.
        point1X = startX - mTriangleWidth/2 - mRadious;
        point2X = startX + mTriangleWidth/2 + mRadious;

        // trigger padding change
        int paddings[] = calculateContentPadding();
        // Recomputed on every draw, so a position set later moves the padding to the pointer's
        // side on the next draw pass.
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);

        mRectF.set(0, rectTop, width, rectBottom);
        canvas.drawRoundRect(mRectF, mRadious, mRadious, mPaint);

        mPath.reset();
        mPath.moveTo(startX, startY);
        mPath.lineTo(point1X, point1Y);
        mPath.lineTo(point2X, point2Y);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds room for the pointer, so a 200 px measured frame becomes 228 px.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + + mTriangleHeight);
    }

    /**
     * Neither setter invalidates or requests layout, so a change shows only on the next draw.
     */
    public void setArrowPosition(TrianglePosition position) {
        mTrianglePosition = position;
    }

    public void setTriangleOffset(int offsetInPixel) {
        mTriangleOffset = offsetInPixel;
    }

    private int[] calculateContentPadding() {
        Resources resources = getResources();
        if (resources == null) {
            // Without resources, all four paddings are zero.
            return new int[4];
        }
        int[] paddings = {0, 0 , 0, 0};
        paddings[0] = resources.getDimensionPixelSize(R.dimen.common_space_8);
        // Top and bottom get the same space resource as the sides, plus the triangle height on
        // whichever side carries the pointer.
        paddings[1] = resources.getDimensionPixelSize(R.dimen.common_space_8) + mTriangleHeight;
        paddings[2] = resources.getDimensionPixelSize(R.dimen.common_space_8);
        paddings[3] = resources.getDimensionPixelSize(R.dimen.common_space_8);

        switch (mTrianglePosition) {
            case topLeft:
            case topRight:
            case upperCenter:
                break;
            default:
                paddings[1] = resources.getDimensionPixelSize(R.dimen.common_space_8);
                paddings[3] = resources.getDimensionPixelSize(R.dimen.common_space_8) + mTriangleHeight;
                break;
        }
        return paddings;
    }

    public enum TrianglePosition {
        topLeft(0),
        topRight(1),
        bottomLeft(2),
        bottomRight(3),
        upperCenter(4),
        belowCenter(5);

        private int value;
        /**
         * Maps each position's int attribute value back to the enum and is filled once when the
         * class loads.
         */
        private static SparseArrayCompat<TrianglePosition> valueMap = new SparseArrayCompat<>(values().length);

        static {
            for (TrianglePosition result : EnumSet.allOf(TrianglePosition.class)) {
                valueMap.put(result.value, result);
            }
        }

        TrianglePosition(int value) {
            this.value = value;
        }

        static TrianglePosition fromValue(int pos) {
            if (valueMap.indexOfKey(pos) >= 0) {
                return valueMap.get(pos);
            }
            return topLeft;
        }
    }

}
