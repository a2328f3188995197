/*
 * Draws the current drawable's bitmap cropped to a circle inside a solid border ring, optionally
 * inset by horizontalSpace on each side. Border width, colour and inset are read once, at
 * construction. onDraw refreshes the cached bitmap from the drawable, then builds a BitmapShader
 * lazily from a square thumbnail the height of the canvas. It reuses that shader until the bitmap
 * changes or the view is detached. onMeasure sizes the view and records the content size, which
 * the next non-exact measure reuses.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * A Circled Image with <b>changeable</b> border width and border color.
 */

public class MNCCircledImageView extends MNCUriImageView {
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    /**
     * Thickness of the ring drawn around the image, in pixels. It defaults to 0, which means no
     * visible ring.
     */
    protected int borderWidth;
    protected int contentWidth;
    protected int contentHeight;
    /**
     * Inset on the left and right; it is added to the measured width and clipped away when
     * drawing.
     */
    protected int horizontalSpace = 0;
    protected Bitmap bitmap;
    protected BitmapShader shader;
    protected Paint bitmapPaint;
    protected Paint borderPaint;
    protected ColorStateList borderColor;

    public MNCCircledImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MNCCircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MNCCircledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircledImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircledImageView_circle_border_width, DEFAULT_BORDER_WIDTH);
        // Only the default colour of this list is used, so the border does not change with view
        // state.
        borderColor = a.getColorStateList(R.styleable.CircledImageView_circle_border_color);

        // assign default border colors.
        if (borderColor == null) {
            borderColor = ColorStateList.valueOf(DEFAULT_BORDER_COLOR);
        }

        horizontalSpace = a.getDimensionPixelSize(R.styleable.CircledImageView_horizontal_space, 0);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor.getDefaultColor());
        borderPaint.setAntiAlias(true);

        a.recycle();
    }

    private void updateBitmap() {
        // The drawable must be a BitmapDrawable or null; any other type fails this cast.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null) {

            Bitmap newBitmap = bitmapDrawable.getBitmap();

            // Need to create a new shader only if anything's changed
            if (bitmap != null && newBitmap != bitmap) {
                shader = null;
            }

            bitmap = newBitmap;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping both references means the next draw after reattaching rebuilds the shader.
        bitmap = null;
        shader = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        updateBitmap();

        int clipCount = 0;

        if (horizontalSpace > 0) {
            // The save count is recorded before saving, so the restore below undoes both the clip
            // and the translation.
            clipCount = canvas.getSaveCount();
            canvas.save();
            canvas.clipRect(horizontalSpace, 0, getRight() - getLeft() - horizontalSpace - getPaddingLeft() - getPaddingRight(), getBottom() - getTop() - getPaddingTop() - getPaddingBottom());
            canvas.translate(horizontalSpace, 0);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            if (shader == null) {
                int minDimension = canvas.getHeight();
                // A centre-cropped square the height of the canvas matches the circle's bounding
                // box, so CLAMP edges never show inside it.
                Bitmap bitmapForShader = ThumbnailUtils.extractThumbnail(bitmap, minDimension, minDimension);
                shader = new BitmapShader(bitmapForShader, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            bitmapPaint.setShader(shader);

            // The circle is centred at half the height on both axes, so it sits at the left edge
            // of the (possibly translated) drawing area.
            int drawableXPos = canvas.getHeight() / 2;
            int drawableYPos = canvas.getHeight() / 2;
            // Example: height 100, no padding, border 4. The radius is 50 - 4 = 46, so the border
            // circle has radius 50 and the image circle, drawn over it, has radius 46. That leaves
            // a 4-pixel ring.
            int drawableRadius = (canvas.getHeight() - getPaddingLeft() - getPaddingRight()) / 2 - borderWidth;

            // paint the border
            canvas.drawCircle(drawableXPos, drawableYPos, drawableRadius + borderWidth, borderPaint);
            // paint image within the border
            canvas.drawCircle(drawableXPos, drawableYPos, drawableRadius, bitmapPaint);
        }

        if (horizontalSpace > 0) {
            canvas.restoreToCount(clipCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        // Example: an exact width of 100 with horizontalSpace 10 is measured as 120. contentWidth
        // is then 120 - 2×border - 20, that is 100 - 2×border.
        contentWidth = measureWidth - borderWidth * 2 - horizontalSpace * 2;
        contentHeight = measureHeight - borderWidth * 2;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // A non-exact spec reuses the content width from the previous measure, which starts at
            // 0.
            result = contentWidth;
        }

        // The inset is added after the mode is chosen, so even an exact spec is widened by twice
        // horizontalSpace.
        result = result + 2 * horizontalSpace;

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // This reproduces the previous measured height; on the first measure it is just twice
            // the border width.
            result = contentHeight + borderWidth * 2;
        }

        return result;
    }
}
