/*
 * An ImageView that loads its picture from a URL through the environment's image loader. A URL
 * ending in ".gif" or ".GIF" goes to the GIF loader, any other non-empty URL goes to the image
 * loader, and an empty URL shows a placeholder drawable. Drawing is clipped to a custom path if
 * one is set, or else to a rounded rectangle that is rebuilt whenever the view's size changes. A
 * reflection can be drawn after the normal image, and an aspect ratio can fix one measured
 * dimension from the other. Styled attributes fill the loader config once at construction, and
 * that config is passed to every later load.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.ShpImageLoader;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Objects;

public class URLImageView extends AppCompatImageView implements CanvasReflection.SuperOnDrawCaller {
    private static final String TAG = URLImageView.class.getSimpleName();

    /**
     * Resolved once per view, during field initialisation, before the constructor body runs.
     */
    private ShpImageLoader imageLoader = ShpEnvironment.getConfig().getImageLoader();
    /**
     * Holds the inner corner radius, animated-GIF flag and placeholder flag; the setters change
     * only this object, so they affect only loads started afterwards.
     */
    private ShpImageLoader.Config config = new ShpImageLoader.Config();

    /**
     * Starts as "", so the first loadURL(null) in init does not match it: mURL becomes null and
     * the placeholder is shown.
     */
    private String mURL = "";
    private DrawReflection mCanvasReflection = null;

    private int mCornerRadius = 0;
    private Path mCornerPath;
    private Path mCustomClipPath;
    private RectF mSrcRectF;

    private IImageLoaderListener mImageLoaderListener;

    /**
     * -1 means no ratio; setViewAspectRatio and onMeasure act only on values above 0.
     */
    private float mViewAspectRatio = -1;

    public URLImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public URLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public URLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Returns false for a null context, and on the main thread also for a destroyed activity. Any
     * other context, or any call off the main thread, returns true.
     */
    private boolean checkContext(final Context context) {
        if (context == null) {
            return false;
        }

        //On main thread, check if is destroyed
        if (imageLoader.isOnMainThread()) {
            if (context instanceof FragmentActivity) {
                return !((FragmentActivity) context).isDestroyed();
            } else if (context instanceof Activity) {
                return !((Activity) context).isDestroyed();
            }
        }

        //On the other thread, try to load image
        return true;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In edit mode, attributes are not read and the clip paths are not allocated.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.URLImageView, defStyle, 0);
        // The outer radius stays on the view for canvas clipping, while the inner radius goes into
        // the loader config.
        mCornerRadius = ta.getDimensionPixelSize(
                R.styleable.URLImageView_cornerRadius, 0);
        config.setInnerCornerRadius(ta.getDimensionPixelSize(
                R.styleable.URLImageView_innerCornerRadius, 0));

        config.setEnableAnimatedGif(ta.getBoolean(R.styleable.URLImageView_animatedGifEnable, false));
        config.setEnableLoadingPlaceholder(ta.getBoolean(R.styleable.URLImageView_loadingPlaceholderEnable, true));

        mViewAspectRatio = ta.getFloat(R.styleable.URLImageView_viewAspectRatio, -1);
        // The TypedArray must be recycled once its values have been copied out.
        ta.recycle();

        mCornerPath = new Path();
        mSrcRectF = new RectF();

        // Shows the placeholder at once, before any URL has been set.
        if (config.getEnableLoadingPlaceholder()) {
            loadURL(null);
        }
    }

    private void loadGifUrl() {
        if (!checkContext(getContext())) {
            return;
        }
        imageLoader.loadGif(this, mURL, config, mImageLoaderListener);
    }

    private void loadImageUrl() {
        if (!checkContext(getContext())) {
            return;
        }
        imageLoader.loadImage(this, mURL, config, this.mImageLoaderListener);
    }

    @Override
    public void draw(Canvas canvas) {

        // custom clip path is prioritized over corner in rendering
        if (mCustomClipPath != null) {

            canvas.save();
            canvas.clipPath(mCustomClipPath);
            super.draw(canvas);
            canvas.restore();
        } else if (mCornerRadius > 0) {
            canvas.save();
            canvas.clipPath(mCornerPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Enables image reflection for this ImageView
     *
     * @param isEnabled flag to turn reflection on or off
     */
    public void enableImageReflection(boolean isEnabled) {
        mCanvasReflection = isEnabled ? new CanvasReflection(this) : null;
    }

    public String getURL() {
        return mURL;
    }

    /**
     * Skipped when the context is unusable, and also when the trimmed URL equals the current one.
     * For example, "a.jpg " after "a.jpg" trims to the same value and causes no reload. The GIF
     * test is case-sensitive apart from the two spellings checked, so ".Gif" takes the normal
     * image path.
     */
    public void loadURL(String url) {
        if (isInEditMode()) {
            return;
        }
        if (!checkContext(getContext())) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
        }
        if (Objects.equals(url, mURL)) {
            return;
        }
        mURL = url;
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.shp_ic_placeholder);
        } else if (mURL.endsWith(".gif") || mURL.endsWith(".GIF")) {
            loadGifUrl();
        } else {
            loadImageUrl();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A runtime exception while drawing is logged together with the URL instead of being
        // thrown, and it also stops any reflection for that frame.
        try {
            super.onDraw(canvas);
            if (mCanvasReflection != null) {
                mCanvasReflection.drawReflection(this, canvas);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Exception in onDraw, URL= = " + mURL, e);
        }
    }

    /**
     * The ratio is width/height in the first branch and height/width in the second. For example, a
     * wrap_content width with a measured height of 200 and a ratio of 1.5 gives a width of 300,
     * and a fixed width of 300 with a 0 height and a ratio of 0.5 gives a height of 150. When both
     * sizes are fixed, super's measurement is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Float.compare(mViewAspectRatio, 0) > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT || lp.width == 0) {
                setMeasuredDimension((int) (getMeasuredHeight() * mViewAspectRatio), getMeasuredHeight());
            } else if ((lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != 0) &&
                    (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT || lp.height == 0)) {
                setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mViewAspectRatio));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSrcRectF.set(0, 0, w, h);
        mCornerPath.reset();
        mCornerPath.addRoundRect(mSrcRectF, mCornerRadius, mCornerRadius, Path.Direction.CCW);
    }

    public void setAnimatedGiftEnable(boolean isEnable) {
        config.setEnableAnimatedGif(isEnable);
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setCustomClipPath(Path customClipPath) {
        mCustomClipPath = customClipPath;
    }

    public void setImageLoaderListener(IImageLoaderListener listener) {
        mImageLoaderListener = listener;
    }

    public void setInnerCornerRadius(int innerCornerRadius) {
        config.setInnerCornerRadius(innerCornerRadius);
    }

    public void setLoadingPlaceholderEnable(boolean isEnable) {
        config.setEnableLoadingPlaceholder(isEnable);
    }

    /**
     * Non-positive values are ignored; a valid ratio triggers a new layout so that onMeasure
     * applies it.
     */
    public void setViewAspectRatio(float viewAspectRatio) {
        if (Float.compare(viewAspectRatio, 0) > 0) {
            mViewAspectRatio = viewAspectRatio;
            requestLayout();
        }
    }

    public void startGif() {
        imageLoader.startGifAnimation(this);
    }

    /**
     * Gives the reflection helper, which receives this view as its SuperOnDrawCaller, the plain
     * ImageView drawing, without this class's reflection step or error handling.
     */
    @SuppressLint("WrongCall")
    @Override
    public void superOnDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void stopGif() {
        imageLoader.stopGifAnimation(this);
    }
}
