/*
 * Replacement span that draws its text range with a copied paint at its own text size. getSize
 * reports the padded tag width, and draw fits the background to the text and centres it between
 * the line's top and bottom.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A tag inside a line of text: the text, in its own color and size (px), on a rounded rectangle
 * drawable, centred on the line. The tag is padded by a third of its text size on each side.
 */
public class RoundedRecBackgroundSpan extends ReplacementSpan {

    @Nullable
    private final Drawable mBackground;
    @ColorInt
    private final int mTextColor;
    private final float mTextSize;
    private final int mPadding;

    public RoundedRecBackgroundSpan(@NonNull Context context, @ColorInt int textColor, float textSize,
                                    @DrawableRes int backgroundRes) {
        mBackground = ContextCompat.getDrawable(context, backgroundRes);
        mTextColor = textColor;
        mTextSize = textSize;
        // Example: a text size of 36 px gives a padding of 12; 10 px gives 3 (10 / 3 = 3.33,
        // rounded).
        mPadding = Math.round(textSize / 3);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the height that the surrounding text sets.
        return Math.round(tagPaint(paint).measureText(text, start, end)) + 2 * mPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Paint tagPaint = tagPaint(paint);
        float textWidth = tagPaint.measureText(text, start, end);
        Paint.FontMetricsInt fm = tagPaint.getFontMetricsInt();
        // Only one padding is added to the height, half above and half below the text, while the
        // width gets a full padding on each side.
        int tagHeight = fm.descent - fm.ascent + mPadding;
        // Centring example: a line from top 0 to bottom 60 with a tag height of 40 puts the tag
        // top at 10.
        int tagTop = top + (bottom - top - tagHeight) / 2;
        if (mBackground != null) {
            mBackground.setBounds(Math.round(x), tagTop, Math.round(x + textWidth) + 2 * mPadding, tagTop + tagHeight);
            mBackground.draw(canvas);
        }
        tagPaint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mPadding, tagTop + mPadding / 2 - fm.ascent, tagPaint);
    }

    private Paint tagPaint(Paint paint) {
        // The paint is copied, so changing its size and color never alters the paint that the
        // layout passes in.
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(mTextSize);
        return tagPaint;
    }
}
