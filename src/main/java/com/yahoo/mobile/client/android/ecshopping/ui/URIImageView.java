/*
 * Displays a remote image from a URL string, with optional rounded corners and an aspect ratio
 * applied when one side wraps its content. setURL is the entry point. It trims the URL and skips
 * repeats, shows the placeholder with CENTER_INSIDE scaling, then sends GIF-suffixed URLs to
 * loadGif and all others to loadImage. Each load hands its result to one of two target fields.
 * These restore the saved ScaleType, apply the corner radius and report to the optional
 * ImageLoaderListener. cornerRadius, scaleType and the listener are read only when a result
 * arrives, so changes made before then apply to it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Objects;

/**
 * 依網址載入圖片的 ImageView，支援 GIF、圓角與固定長寬比。
 */
public class URIImageView extends AppCompatImageView {
    private static final String LOG_TAG = "URIImageView";

    /**
     * Receives load outcomes; onImageFailed has an empty default, so callers may implement only
     * the success method.
     */
    public interface ImageLoaderListener {
        void onImageLoaded(View view, Bitmap bitmap);

        default void onImageFailed(View view) {
        }
    }

    private String url = "";
    private OnDrawListener drawListener = null;
    private boolean placeholdersEnabled = true;
    /**
     * Radius handed to the rounded drawable; zero or less leaves the bitmap unrounded.
     */
    private int cornerRadius = 0;
    /**
     * Read only by gifTarget: when true and no radius is set, a GIF result goes to the superclass
     * handler instead of being set as a plain bitmap.
     */
    private boolean bitmapPassthrough = false;
    /**
     * Holds the scale type from layout or setScaleType separately, because setURL forces
     * CENTER_INSIDE on the view while a load is pending.
     */
    private ImageView.ScaleType scaleType;
    /**
     * Positive values turn on the onMeasure adjustment; the default of -1 and any non-positive
     * value leave measuring unchanged.
     */
    private float viewAspectRatio = -1.0f;
    private ImageLoaderListener imageLoaderListener;

    public URIImageView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public URIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public URIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * All three constructors end here; in the layout editor nothing is read and no URL is applied.
     * Index 1 gives the corner radius in pixels, 0 the passthrough flag and 3 the ratio.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode())
            return;
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.yahoo.mobile.client.android.ecshopping.ViewAttrs.Styleable.URIImageView, defStyleAttr, 0);
        cornerRadius = a.getDimensionPixelSize(1, 0);
        bitmapPassthrough = a.getBoolean(0, false);
        viewAspectRatio = a.getFloat(3, -1.0f);
        a.recycle();

        // Captures the scale type the superclass constructor already applied from XML, before
        // setURL overwrites the view's type with CENTER_INSIDE.
        scaleType = getScaleType();

        // url starts non-null, so null never equals it, and this call always reaches the empty
        // branch and shows the placeholder or transparency.
        setURL(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, then derives one side from the other when the ratio is
        // positive. Width wins if it wraps or is 0: with ratio 1.5 and measured height 200, width
        // becomes 300. Otherwise a wrapping or 0 height becomes width times ratio, so width 200
        // gives height 300. If both sides are fixed, nothing changes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // wrapContent后调整尺寸
        if (Float.compare(viewAspectRatio, 0) > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || layoutParams.width == 0) {
                setMeasuredDimension((int) (getMeasuredHeight() * viewAspectRatio), getMeasuredHeight());
            } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == 0) {
                setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * viewAspectRatio));
            }
        }
    }

    /**
     * Non-positive values are ignored rather than switching the adjustment off, so once set, the
     * ratio can only be replaced by another positive value.
     */
    public void setViewAspectRatio(float viewAspectRatio) {
        if (Float.compare(viewAspectRatio, 0) > 0) {
            this.viewAspectRatio = viewAspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions thrown while drawing, including from the draw listener, are logged with the
        // current URL instead of escaping the draw pass.
        try {
            super.onDraw(canvas);
            if (drawListener != null)
                this.drawListener.onDraw(this, canvas);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Exception in onDraw, URL= = " + url, e);
        }
    }

    public void setImageLoaderListener(ImageLoaderListener imageLoaderListener) {
        this.imageLoaderListener = imageLoaderListener;
    }

    public void setPlaceholdersEnabled(boolean placeholdersEnabled) {
        this.placeholdersEnabled = placeholdersEnabled;
    }

    /**
     * Not applied to the image already shown; it takes effect on the next result delivered to a
     * target.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Stores the type so the targets can restore it after the temporary CENTER_INSIDE
        // placeholder scaling.
        this.scaleType = scaleType;
        super.setScaleType(scaleType);
    }

    public String getURL() {
        return this.url;
    }

    /**
     * Handles non-GIF loads for this view. The Exception override keeps the superclass handling,
     * then reports onImageFailed. The Bitmap override restores scaleType and wraps the bitmap in a
     * drawable given cornerRadius when the radius is positive; otherwise it defers to the
     * superclass. It then reports onImageLoaded with the unwrapped bitmap.
     */
    private com.a.a.h.b.b_2 bitmapTarget = new com.a.a.h.b.b_2(this) {
        @Override
        public void a(Exception e, Drawable errorDrawable) {
            super.a(e, errorDrawable);
            if (imageLoaderListener != null) {
                imageLoaderListener.onImageFailed(this.a);
            }
        }

        @Override
        public void a(Bitmap resource, com.a.a.h.a.c_2<? super Bitmap> glideAnimation) {
            if (scaleType != null) {
                ((ImageView) this.a).setScaleType(scaleType);
            }
            if (cornerRadius > 0) {
                android.support.v4.a.a.b_2 roundedBitmapDrawable = android.support.v4.a.a.d_2.a(getResources(), resource);
                roundedBitmapDrawable.a(cornerRadius);
                ((ImageView) this.a).setImageDrawable(roundedBitmapDrawable);
            } else {
                super.a(resource, glideAnimation);
            }

            if (imageLoaderListener != null) {
                imageLoaderListener.onImageLoaded(this.a, resource);
            }
        }
    };

    /**
     * Handles GIF-suffixed URLs; its failure path matches bitmapTarget.
     */
    private com.a.a.h.b.d_2 gifTarget = new com.a.a.h.b.d_2(this) {
        @Override
        public void a(Exception e, Drawable errorDrawable) {
            super.a(e, errorDrawable);
            if (imageLoaderListener != null) {
                imageLoaderListener.onImageFailed(this.a);
            }
        }

        @Override
        public void a(com.a.a.d.d.b.b_2 resource, com.a.a.h.a.c_2<? super com.a.a.d.d.b.b_2> animation) {
            if (scaleType != null) {
                ((ImageView) this.a).setScaleType(scaleType);
            }

            // Only a com.a.a.d.d.d.b_2 result has its b() bitmap rounded, passed through or set
            // directly, and only then is onImageLoaded called; any other result goes to the
            // superclass handler with no listener call.
            if (resource instanceof com.a.a.d.d.d.b_2) {
                if (cornerRadius > 0) {

                    android.support.v4.a.a.b_2 roundedBitmapDrawable = android.support.v4.a.a.d_2.a(getResources(), ((com.a.a.d.d.d.b_2) resource).b());
                    roundedBitmapDrawable.a(cornerRadius);
                    ((ImageView) this.a).setImageDrawable(roundedBitmapDrawable);
                } else if (bitmapPassthrough) {
                    super.a(resource, animation);
                } else {
                    ((ImageView) this.a).setImageBitmap(((com.a.a.d.d.d.b_2) resource).b());
                }

                if (imageLoaderListener != null) {
                    imageLoaderListener.onImageLoaded(this.a, ((com.a.a.d.d.d.b_2) resource).b());
                }
            } else {
                super.a(resource, animation);
            }
        }
    };

    /**
     * 載入圖片
     */
    private void loadImage() {
        com.a.a.a_2<String, Bitmap> request = com.a.a.i_2.b(getContext())
                .a(url)
                .j()
                .a(com.a.a.d.b.b_2.SOURCE);

        // Without placeholders the request carries no extra drawables, so the view keeps whatever
        // image it already showed, since setURL leaves it in place for non-empty URLs.
        if (placeholdersEnabled) {
            request.a(android.R.color.transparent)
                    .c(com.yahoo.mobile.client.android.ecshopping.R.drawable.icon_nopic)
                    .b(com.yahoo.mobile.client.android.ecshopping.R.drawable.icon_nopic);
        }

        request.a(bitmapTarget);
    }

    /**
     * Mirrors loadImage, differing only in the builder call before the placeholders and in sending
     * results to gifTarget.
     */
    private void loadGif() {
        com.a.a.g_2 request = com.a.a.i_2.b(getContext())
                .a(url)
                .k();

        if (placeholdersEnabled) {
            request.a(android.R.color.transparent)
                    .c(com.yahoo.mobile.client.android.ecshopping.R.drawable.icon_nopic)
                    .b(com.yahoo.mobile.client.android.ecshopping.R.drawable.icon_nopic);
        }

        request.a(gifTarget);
    }

    /**
     * Non-empty input is trimmed, and an unchanged URL returns early so repeated calls do not
     * restart a load; a whitespace-only value such as "  " trims to empty and takes the clearing
     * branch.
     */
    public void setURL(String newUrl) {
        if (isInEditMode())
            return;

        if (!TextUtils.isEmpty(newUrl)) {
            newUrl = newUrl.trim();
        }

        if (Objects.equals(newUrl, url)) {
            return;
        }

        // Stored before loading, so getURL and the onDraw log report the new address at once; the
        // super.setScaleType call below bypasses the override, so the saved scaleType survives.
        url = newUrl;

        // Placeholder is shown with CENTER_INSIDE; the loaded image restores the saved ScaleType
        super.setScaleType(ScaleType.CENTER_INSIDE);

        // Null or empty clears the view instead of loading: icon_nopic when placeholders are on,
        // transparent otherwise.
        if (TextUtils.isEmpty(url)) {
            com.a.a.i_2.a(this);

            if (placeholdersEnabled) {
                setImageResource(com.yahoo.mobile.client.android.ecshopping.R.drawable.icon_nopic);
            } else {
                setImageResource(android.R.color.transparent);
            }
            return;
        }

        // The GIF test is a case-sensitive suffix match: "a.gif" and "a.GIF" match, while "a.Gif"
        // or "a.gif?w=1" go through loadImage.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            loadGif();
        } else {
            loadImage();
        }
    }
}
