/*
 * Replacement span that draws a text range as a padded tag. getSize widens the span and stretches
 * the line's font metrics by the paddings, and draw sizes the drawable to that same box before it
 * writes the text inside it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws its text in the given color over a drawable that fills the text plus the paddings, as a
 * tag. A null drawable leaves only the padding around the text.
 */
public class DrawableSpan extends ReplacementSpan {

    @Nullable
    private final Drawable mDrawable;
    private final int mPaddingLeft;
    private final int mPaddingTop;
    private final int mPaddingRight;
    private final int mPaddingBottom;
    @ColorInt
    private final int mTextColor;

    public DrawableSpan(@Nullable Drawable drawable, int paddingLeft, int paddingTop, int paddingRight,
                        int paddingBottom, @ColorInt int textColor) {
        mDrawable = drawable;
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;
        mTextColor = textColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is null when only the width is asked for; otherwise the paddings are added to the
        // line's metrics, so the line grows tall enough for the tag.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            fm.ascent -= mPaddingTop;
            fm.top -= mPaddingTop;
            fm.descent += mPaddingBottom;
            fm.bottom += mPaddingBottom;
        }
        // Width example: text measuring 40.4 px with left and right paddings of 8 gives 40 + 16 =
        // 56.
        return Math.round(paint.measureText(text, start, end)) + mPaddingLeft + mPaddingRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        final float textWidth = paint.measureText(text, start, end);
        if (mDrawable != null) {
            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The box runs from the ascent minus the top padding to the descent plus the bottom
            // padding around the baseline y; its right edge adds both paddings to the rounded text
            // end, close to the width that getSize reported.
            mDrawable.setBounds(Math.round(x), y + fm.ascent - mPaddingTop,
                    Math.round(x + textWidth) + mPaddingLeft + mPaddingRight, y + fm.descent + mPaddingBottom);
            mDrawable.draw(canvas);
        }
        // The caller's paint is shared, so its color is restored after the text is drawn.
        final int color = paint.getColor();
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mPaddingLeft, y, paint);
        paint.setColor(color);
    }
}
