/*
 * Shows a countdown as a row of rounded boards for hours, minutes, seconds and, optionally, a
 * tenths-of-a-second digit, with a colon drawn between boards by a divider drawable. init reads
 * the styled attributes and builds two paints, one for digits and one for the colon. It then
 * creates the boards, whose onDraw uses the shared digit paint, and shows the attribute's start
 * time through setTime. setTime splits a millisecond duration into fields and caps each board at
 * 99, carrying any excess into the next field. The colour setters change the shared paints or the
 * board drawables and redraw.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.concurrent.TimeUnit;

public class CountDownClock extends LinearLayoutCompat {

    /**
     * One board per field, indexed by HOUR to MILLISECOND; the array has only three entries when
     * milliseconds are hidden, so index MILLISECOND exists only while mDisplayMilliSeconds is
     * true.
     */
    private AppCompatTextView[] mClockBoards;
    private boolean mDisplayMilliSeconds;
    /**
     * Shared by every board's onDraw and by getFontHeight, so a change here affects all boards at
     * once.
     */
    private Paint mPaint;
    /**
     * Used by the divider drawable, so it must exist before that drawable is built.
     */
    private Paint mSemiColonPaint;

    private static final int HOUR = 0;
    private static final int MINUTE = 1;
    private static final int SECOND = 2;
    private static final int MILLISECOND = 3;

    public CountDownClock(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CountDownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CountDownClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        float defaultTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12,
                context.getResources().getDisplayMetrics());
        // A width or height of zero means the board size is derived below instead of taken from
        // attributes.
        float defaultContentWidth = 0;
        float defaultContentHeight = 0;
        float defaultCornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                context.getResources().getDisplayMetrics());
        float defaultSpacing = 0;
        int defaultBackgroundColor = ContextCompat.getColor(context, R.color.shp_count_down_background);
        int defaultTextColor = Color.WHITE;
        int defaultSemiColonColor = Color.WHITE;

        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CountDownClock,
                defStyleAttr,
                0
        );

        float textSize = a.getDimension(R.styleable.CountDownClock_textSize, defaultTextSize);
        int textColor = a.getColor(R.styleable.CountDownClock_textColor, defaultTextColor);
        int semiColonColor = a.getColor(R.styleable.CountDownClock_semiColonColor, defaultSemiColonColor);
        float contentWidth = a.getDimension(R.styleable.CountDownClock_boardWidth, defaultContentWidth);
        float contentHeight = a.getDimension(R.styleable.CountDownClock_boardHeight, defaultContentHeight);
        float cornerRadius = a.getDimension(R.styleable.CountDownClock_boardRadius, defaultCornerRadius);
        float spacing = a.getDimension(R.styleable.CountDownClock_boardSpacing, defaultSpacing);
        int backgroundColor = a.getColor(R.styleable.CountDownClock_boardColor, defaultBackgroundColor);
        // Parsed by Long.parseLong at the end of init as milliseconds, so a non-numeric value
        // throws NumberFormatException.
        String time = a.getString(R.styleable.CountDownClock_boardTime);
        mDisplayMilliSeconds = a.getBoolean(R.styleable.CountDownClock_displayMilliSeconds, true);

        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mSemiColonPaint = new Paint();
        mSemiColonPaint.setAntiAlias(true);
        mSemiColonPaint.setColor(semiColonColor);
        mSemiColonPaint.setTextAlign(Paint.Align.CENTER);
        mSemiColonPaint.setTextSize(textSize);
        mSemiColonPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mClockBoards = new AppCompatTextView[mDisplayMilliSeconds ? 4 : 3];
        for (int x = 0; x < mClockBoards.length; ++x) {
            // This anonymous subclass replaces TextView drawing: the text is centred with mPaint
            // rather than the view's own paint, and the vertical centre is shifted by
            // getFontHeight.
            mClockBoards[x] = new AppCompatTextView(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    canvas.drawText(
                            getText(),
                            0,
                            getText().length(),
                            getWidth() / 2f,
                            getHeight() / 2f + getFontHeight(),
                            mPaint
                    );
                }
            };

            RoundRectShape rs = new RoundRectShape(
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                    null,
                    null);
            ShapeDrawable drawable = new ShapeDrawable(rs);
            drawable.getPaint().setColor(backgroundColor);
            drawable.mutate();
            mClockBoards[x].setBackground(drawable);
            // The view's own text size is also set so that a wrap-content height is measured for
            // the same size that mPaint draws.
            mClockBoards[x].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // The millisecond board shows a single digit, the others two
            float width = mPaint.measureText("0");
            // contentWidth is reused across iterations, so the width chosen for one board is the
            // start value for the next. With no width attribute, a 4px radius and a 10px digit,
            // board 0 gets 8 + 20 = 28. Later boards take this branch with 28 and keep it, and the
            // millisecond board gets 28 - 10 = 18.
            if (contentWidth > 0) {
                float rightPadding = isMilliSecond(x) ? width : 0;
                contentWidth = (int) (contentWidth - rightPadding);
            } else {
                float rightPadding = isMilliSecond(x) ? width : 2 * width;
                contentWidth = (int) (2 * cornerRadius + rightPadding);
            }

            addView(
                    mClockBoards[x],
                    (int) contentWidth,
                    contentHeight > 0 ? (int) contentHeight : LayoutParams.WRAP_CONTENT
            );
        }

        // Dividers are drawn only between boards, so colons separate the fields and never appear
        // at either end.
        setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

        Drawable marginDrawable = new SemiColonDividerDrawable(spacing);
        setDividerDrawable(marginDrawable);

        // A missing or empty time becomes 0, so every board shows zeros.
        setTime(Long.parseLong(TextUtils.isEmpty(time) ? "0" : time));
    }

    private boolean isMilliSecond(int index) {
        return index == MILLISECOND;
    }

    /**
     * Hour, minute and second boards are zero-padded to two digits (7 becomes "07"), and the
     * millisecond board shows one digit; setTime caps values so a board never receives more than
     * 99.
     */
    private void setClock(int board, long value) {
        String format = isMilliSecond(board) ? "%d" : "%02d";
        mClockBoards[board].setText(String.format(format, value));
    }

    /**
     * Returns the offset from the vertical centre to the baseline that centres the glyph box
     * between font top and bottom. With top -30 and bottom 8 it gives 19 - 8 = 11, so the text
     * spans centre - 19 to centre + 19.
     */
    public float getFontHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float ascent = Math.abs(fm.top);
        float descent = fm.bottom;
        return (ascent + descent) / 2 - descent;
    }


    /**
     * Tints each board's background drawable, taking the place of the boardColor attribute's
     * colour.
     */
    public void setBoardColor(@ColorInt int color) {
        for (AppCompatTextView clockBoard : mClockBoards) {
            DrawableCompat.setTint(clockBoard.getBackground(), color);
        }
    }

    public void setSemiColonColor(@ColorInt int color) {
        mSemiColonPaint.setColor(color);
        invalidate();
    }

    /**
     * Boards draw with mPaint in their own onDraw, so each must be invalidated as well as this
     * layout.
     */
    public void setTextColor(@ColorInt int color) {
        mPaint.setColor(color);
        for (AppCompatTextView clockBoard : mClockBoards) {
            clockBoard.invalidate();
        }
        invalidate();
    }

    /**
     * Takes a duration in milliseconds. hour is days * 24 plus the remaining hours, so the full
     * hour count. Example: 3,723,456 ms gives 01, 02, 03 and tenth 4. With 101 hours 30 minutes,
     * hour shows 99 and the 2 excess hours add 120 to 30 minutes, giving 150, which shows 99. The
     * excess 51 minutes become 3060 seconds, shown as 99, and the rest turns into milliseconds
     * capped to 999, giving a 9.
     */
    public void setTime(long timestamp) {
        long hour = TimeUnit.MILLISECONDS.toDays(timestamp) * 24 + TimeUnit.MILLISECONDS.toHours(timestamp) % 24;
        long hourOverflow = hour - 99;
        setClock(HOUR, Math.min(hour, 99));

        long minutes = (hourOverflow > 0 ? hourOverflow * 60 : 0) + TimeUnit.MILLISECONDS.toMinutes(timestamp) % 60;
        long minuteOverflow = minutes - 99;
        setClock(MINUTE, Math.min(minutes, 99));

        long seconds = (minuteOverflow > 0 ? minuteOverflow * 60 : 0) + TimeUnit.MILLISECONDS.toSeconds(timestamp) % 60;
        long secondOverflow = seconds - 99;
        setClock(SECOND, Math.min(seconds, 99));

        if (mDisplayMilliSeconds) {
            long milliSeconds = (secondOverflow > 0 ? secondOverflow * 1000 : 0) + TimeUnit.MILLISECONDS.toMillis(timestamp) % 1000;
            // Dividing by 100 keeps only the tenths digit: 456 ms shows 4.
            setClock(MILLISECOND, Math.min(milliSeconds, 999) / 100);
            invalidate();
        }
    }

    /**
     * Divider that draws ":" at the centre of its bounds with the colon paint; its intrinsic width
     * sets the gap between boards. As an inner class it reads the outer paints and getFontHeight.
     */
    private class SemiColonDividerDrawable extends Drawable {

        private String mSemiColonText = ":";
        private float boardSpacing;

        private SemiColonDividerDrawable(float spacing) {
            boardSpacing = spacing;
            // A non-positive spacing becomes 2dp on each side of the colon's measured width.
            if (spacing <= 0) {
                float defaultMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        getResources().getDisplayMetrics());

                this.boardSpacing = defaultMargin * 2 + mSemiColonPaint.measureText(mSemiColonText);
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The offset comes from mPaint's metrics; init gives both paints the same size and
            // typeface, so it also centres the colon.
            canvas.drawText(
                    mSemiColonText,
                    0,
                    mSemiColonText.length(),
                    getBounds().exactCenterX(),
                    getBounds().exactCenterY() + getFontHeight(),
                    mSemiColonPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mSemiColonPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mSemiColonPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        /**
         * Derives opacity from the colon paint's alpha when no transfer mode is set: 0 gives
         * TRANSPARENT, 255 gives OPAQUE, and anything else, or any transfer mode, gives
         * TRANSLUCENT.
         */
        @Override
        public int getOpacity() {
            if (mSemiColonPaint != null && mSemiColonPaint.getXfermode() == null) {
                int alpha = mSemiColonPaint.getAlpha();
                if (alpha == 0) {
                    return PixelFormat.TRANSPARENT;
                } else if (alpha == 255) {
                    return PixelFormat.OPAQUE;
                }
            }
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * LinearLayoutCompat reads this width as the divider width in a horizontal row.
         */
        @Override
        public int getIntrinsicWidth() {
            return (int) boardSpacing;
        }
    }

}
