/*
 * Shows a bitmap fitted into the view and records finger strokes as paths in view coordinates,
 * each paired with a paint that holds the colour current when the stroke began. onDraw paints the
 * strokes over the image. getEditedBitmap maps the same strokes back through the inverted image
 * matrix onto a copy at the bitmap's own size. setScreenshot replaces the image and drops all
 * strokes, and a colour change affects only strokes started afterwards.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a screenshot and lets the user draw strokes over it with a finger, to mark up the part
 * the feedback is about.
 */
public class ScreenshotEditorView extends AppCompatImageView {

    /** The drawing tools. */
    public enum DrawingMode {
        PEN
    }

    /**
     * In view pixels. In getEditedBitmap the inverse matrix scales this width too, so a screenshot
     * shrunk by half to fit gets 16 px lines in the saved bitmap.
     */
    private static final float STROKE_WIDTH = 8f;

    /**
     * Parallel to mPaints: index i of each list forms one stroke, and both are added on
     * ACTION_DOWN and cleared together.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    @Nullable
    private Bitmap mBitmap;
    @ColorInt
    private int mPaintColor = Color.RED;

    public ScreenshotEditorView(@NonNull Context context) {
        this(context, null);
    }

    public ScreenshotEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Clearing the strokes keeps marks made on the previous image off the new one.
     */
    public void setScreenshot(@Nullable Bitmap bitmap) {
        mBitmap = bitmap;
        mPaths.clear();
        mPaints.clear();
        setImageBitmap(bitmap);
    }

    public void setPaintColor(@ColorInt int color) {
        mPaintColor = color;
    }

    /**
     * The screenshot with the strokes drawn into it, at the screenshot's own size.
     */
    @Nullable
    public Bitmap getEditedBitmap() {
        // With no bitmap or no strokes, the shown bitmap object itself is returned, not a copy.
        if (mBitmap == null || mPaths.isEmpty()) {
            return mBitmap;
        }
        // copy returns a mutable ARGB_8888 bitmap, because a Canvas can only draw into a mutable
        // one, and it leaves the shown bitmap untouched.
        Bitmap edited = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(edited);
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        canvas.concat(toBitmap);
        // Added after concat, so it applies first to each point: a touch is shifted out of the
        // padding into content space and then mapped by the inverse matrix. For example, if
        // FIT_CENTER shows a 1000 px wide bitmap in 500 px of content, a touch 250 px into the
        // content lands at x=500 in the bitmap.
        canvas.translate(-getPaddingLeft(), -getPaddingTop());
        drawStrokes(canvas);
        return edited;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch down starts a new stroke with its own paint, so a stroke's colour is
                // fixed when it begins.
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(STROKE_WIDTH);
                paint.setColor(mPaintColor);
                mPaths.add(path);
                mPaints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignores a move that arrives before any stroke has started.
                if (!mPaths.isEmpty()) {
                    mPaths.get(mPaths.size() - 1).lineTo(event.getX(), event.getY());
                }
                break;
            // Up, cancel and other actions go to the image view. Returning true for down and move
            // keeps the gesture coming to this view.
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }
}
