package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * An extension class of {@link android.text.style.ImageSpan}. This class draws Spanned that needs cache in spans to improve performance
 *
 */
@SuppressWarnings("unused")
public class ImageSpanCompat extends ImageSpan {

    /**
     * Allowed verticalAlignment values for the constructors; draw below handles ALIGN_CENTER
     * itself.
     */
    @IntDef({
            ALIGN_BOTTOM,
            ALIGN_BASELINE,
            ALIGN_CENTER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignmentType {}

    /**
     * A constant indicating that the bottom of this span should be aligned
     * with the bottom of the surrounding text, i.e., at the same level as the
     * lowest descender in the text.
     */
    public static final int ALIGN_BOTTOM = 0;

    /**
     * A constant indicating that the bottom of this span should be aligned
     * with the baseline of the surrounding text.
     */
    public static final int ALIGN_BASELINE = 1;

    /**
     * Centers the drawable between the line's top and bottom.
     */
    public static final int ALIGN_CENTER = 2;

    private WeakReference<Drawable> mDrawableRef;

    public ImageSpanCompat(@NonNull Bitmap b) {
        super(b);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Bitmap, int)}
     */
    public ImageSpanCompat(@NonNull Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ImageSpanCompat(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Context, Bitmap, int)}
     */
    public ImageSpanCompat(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public ImageSpanCompat(@NonNull Drawable b) {
        super(b);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Drawable, int)}
     */
    public ImageSpanCompat(@NonNull Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Drawable, String)}
     */
    public ImageSpanCompat(@NonNull Drawable b, @NonNull String source) {
        super(b, source);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Drawable, String, int)}
     */
    public ImageSpanCompat(@NonNull Drawable b, @NonNull String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public ImageSpanCompat(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Context, Uri, int)}
     */
    public ImageSpanCompat(@NonNull Context context, @NonNull Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public ImageSpanCompat(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * See {@link android.text.style.ImageSpan#ImageSpan(Context, int, int)}
     */
    public ImageSpanCompat(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Held weakly, so repeated draws reuse the drawable without keeping it alive. Once it is
     * collected, getDrawable() is called again and the reference is replaced.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        // save/restore keeps the translate below from affecting what is drawn after the span.
        canvas.save();

        // By default the drawable's bottom sits on the line bottom; baseline alignment raises it
        // by the font descent. With top 0, bottom 40 and a 20 px drawable whose bounds start at 0,
        // bottom alignment gives 20 and center gives 0 + 20 - 10 = 10.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            transY = top + ((bottom - top) / 2) - (b.getBounds().height() / 2);
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
