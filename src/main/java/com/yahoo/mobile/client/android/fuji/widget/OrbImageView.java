/*
 * Renders any image given to the view into a bitmap built by OrbUtil and shows that bitmap instead
 * of the source. The orb is sized to the view's shorter side. Each image setter feeds
 * setOrbBitmap: a bitmap directly, a drawable after it is rasterized, and a resource after it is
 * resolved to a drawable. The size depends on layout, so a drawable set before the view has a size
 * is shown unchanged, and onSizeChanged replays the current drawable once width and height are
 * known. The result stays in mOrbBitmap until recycleOrbImage frees it.
 */
package com.yahoo.mobile.client.android.fuji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.fuji.utils.OrbUtil;

/**
 * An ImageView which renders its image into an orb bitmap through {@link OrbUtil}.
 */
public class OrbImageView extends AppCompatImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Latest rendered orb. Each successful setOrbBitmap replaces it, the setters display it, and
     * recycleOrbImage frees and clears it.
     */
    private Bitmap mOrbBitmap;

    /**
     * Rasterizes a drawable at its intrinsic size into an ARGB_8888 bitmap. A drawable that
     * reports -1, meaning no intrinsic size, is clamped to 0 and returns null, so the caller shows
     * it unchanged.
     */
    private Bitmap makePaintFromDrawable(Drawable drawable) {
        int maxWidth = Math.max(drawable.getIntrinsicWidth(), 0);
        int maxHeight = Math.max(drawable.getIntrinsicHeight(), 0);
        if (maxWidth == 0 || maxHeight == 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void setOrbBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A new orb is built on each call, sized to the shorter side (120 for a 120x200 view). The
        // source bitmap and then the grid are rendered into it, so the view must already be laid
        // out.
        mOrbBitmap = OrbUtil.orbCreate(Math.min(getWidth(), getHeight()));
        OrbUtil.orbRenderTile(mOrbBitmap, 1, 0, bitmap);
        OrbUtil.orbRenderGrid(mOrbBitmap, 1, 0);
    }

    @Override
    public boolean isOpaque() {
        // Returning false stops the view system from treating this view as covering every pixel,
        // so whatever lies behind it is still drawn.
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == 0 || h == 0 || getDrawable() == null) {
            return;
        }
        // Replays the current drawable so the orb is rebuilt for the new size. This also handles
        // drawables that were set before layout and passed through unchanged.
        setImageDrawable(getDrawable());
    }

    /**
     * Release the regular Bitmap used to render the orb image
     */
    public void recycleOrbImage() {
        if (mOrbBitmap != null && !mOrbBitmap.isRecycled()) {
            mOrbBitmap.recycle();
            mOrbBitmap = null;
        }
    }

    @SuppressWarnings({"NullableProblems"})
    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled bm leaves mOrbBitmap as it was, so the previous orb, or null, is
        // shown.
        setOrbBitmap(bm);
        super.setImageBitmap(mOrbBitmap);
    }

    @SuppressWarnings({"NullableProblems"})
    @Override
    public void setImageDrawable(Drawable d) {
        // With no width or height yet the orb cannot be sized, so the drawable passes through and
        // onSizeChanged repeats this call later.
        boolean drawOrb = d != null && getHeight() > 0 && getWidth() > 0;
        if (drawOrb) {
            final Bitmap bitmap = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : makePaintFromDrawable(d);
            if (bitmap != null) {
                setOrbBitmap(bitmap);
                d = new BitmapDrawable(getResources(), mOrbBitmap);
            }
        }
        super.setImageDrawable(d);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // The drawable is resolved again and routed through setImageDrawable so resources also
        // become orbs. Before Lollipop the Resources overload is used.
        super.setImageResource(resId);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setImageDrawable(getContext().getDrawable(resId));
        } else {
            setImageDrawable(getResources().getDrawable(resId));
        }
    }

    public OrbImageView(Context context) {
        super(context);
    }
    public OrbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OrbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
