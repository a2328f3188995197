package com.yahoo.mobile.client.android.ecshopping.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.palette.graphics.Palette;

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.ShpImageLoader;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;

public class BitmapUtils {

    /**
     * @return Bitmap with mask color and blur filter
     */
    public static Bitmap blur(Bitmap bitmap, float radius, int color) {
        // Returns a new ARGB_8888 bitmap of the same size and leaves the source untouched. It
        // blurs the source first, then tints the blurred result with color.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        c.drawBitmap(bitmap, 0, 0, paint);

        Paint dstPaint = new Paint();
        dstPaint.setAntiAlias(true);
        dstPaint.setAlpha(125);
        dstPaint.setColor(color);
        // MULTIPLY sets the result alpha to source alpha times destination alpha, so transparent
        // pixels stay transparent. Each channel is scaled by color, and white leaves the image
        // unchanged.
        dstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        c.drawRect(new RectF(0, 0, width, height), dstPaint);
        return result;
    }

    /**
     * Convert Drawable to Bitmap
     * It reuses the drawable's bitmap if it already is a BitmapDrawable and otherwise creates a bitmap with
     * the drawable's intrinsic size. Ensures at least a width/height of 1.
     *
     * @param d Drawable to be converted
     * @return Converted bitmap
     */
    public static Bitmap drawableToBitmap(Drawable d) {
        return drawableToBitmapWithScale(d, 1);
    }

    /**
     * Convert Drawable to Bitmap
     * It reuses the drawable's bitmap if it already is a BitmapDrawable and otherwise creates a bitmap with
     * the drawable's intrinsic size. Ensures at least a width/height of 1.
     *
     * @param d     Drawable to be converted
     * @param scale scale
     * @return Converted bitmap
     */
    public static Bitmap drawableToBitmapWithScale(Drawable d,
                                                   float scale) {
        Bitmap b;
        // At scale 1 the caller gets the drawable's own bitmap object rather than a copy, so
        // recycling it affects the drawable too.
        if (d instanceof BitmapDrawable) {
            b = ((BitmapDrawable) d).getBitmap();
        } else {
            // Drawables without an intrinsic size, such as ColorDrawable, report -1. The size is
            // clamped to 1 because createBitmap throws on a zero or negative size.
            b = Bitmap.createBitmap(
                    d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 1,
                    d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 1,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            // draw() paints only inside the bounds, and unset bounds are empty, so the bounds must
            // match the canvas first.
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        }

        if (scale == 1) {
            return b;
        }

        // Scaled sizes truncate and are clamped to 1. For example, 3 px at scale 0.25 gives 0.75,
        // which truncates to 0 and becomes 1. Filter false means nearest-neighbour sampling with
        // no smoothing.
        return Bitmap.createScaledBitmap(b,
                ((int) (b.getWidth() * scale)) > 0 ? ((int) (b.getWidth() * scale)) : 1,
                ((int) (b.getHeight() * scale)) > 0 ? ((int) (b.getHeight() * scale)) : 1,
                false);
    }

    /**
     * Get theme color from Bitmap using Palette
     */
    @ColorInt
    public static int getThemeColor(Bitmap bitmap) {
        // Palette throws on a null or recycled bitmap, so both cases return fully transparent
        // instead.
        if (bitmap == null || bitmap.isRecycled()) {
            return Color.TRANSPARENT;
        }

        // generate() runs synchronously on the calling thread.
        Palette palette = Palette.from(bitmap).generate();
        // With no dark muted swatch this falls back to TRANSPARENT, which has hue 0, so the result
        // is a pale reddish gray.
        int dominantColor = palette.getDarkMutedColor(Color.TRANSPARENT);
        float[] hsv = new float[3];
        Color.colorToHSV(dominantColor, hsv);
        // Only the swatch hue is kept. Saturation and brightness are fixed so every theme color
        // has the same muted tone.
        hsv[1] = 0.20f;  //saturation (0 - 1)
        hsv[2] = 0.70f; //value aka brightness (0 - 1)
        int finalColor = Color.HSVToColor(hsv);
        // HSVToColor returns alpha 255, so the final alpha is 0.95 * 255 = 242.25, truncated to
        // 242.
        int alpha = (int) (0.95f * Color.alpha(finalColor));
        return Color.argb(alpha, Color.red(finalColor), Color.green(finalColor), Color.blue(finalColor));
    }

    public static void loadMultiSizeImages(ImageView imageView, ECImages.Image image) {
        // Either lookup may return null, and a null URL is handled by the overload below.
        ImageDimens smallImage = image.getHighestResolution(0, 400);
        ImageDimens bigImage = image.getHighestResolution(401, Integer.MAX_VALUE);
        String smallImageUrl = null;
        String bigImageUrl = null;
        if (smallImage != null) {
            smallImageUrl = smallImage.url;
        }
        if (bigImage != null) {
            bigImageUrl = bigImage.url;
        }
        loadMultiSizeImages(imageView, smallImageUrl, bigImageUrl);
    }

    /**
     * To load multi-size images into an ImageView
     * If there are only small url or big url, we will use one of the it.
     * If there are both small url or big url, we will use small url for preview, after advanced to bigImageUrl.
     *
     * @param imageView     The image Viewer to display image
     * @param smallImageUrl The small Image url, that is optional.
     * @param bigImageUrl   The big Image url, that is optional
     */
    public static void loadMultiSizeImages(ImageView imageView, @Nullable String smallImageUrl, @Nullable String bigImageUrl) {
        // Only null counts as absent; an empty string is still passed to the loader as a URL.
        if (smallImageUrl == null && bigImageUrl == null) {
            imageView.setImageResource(R.drawable.shp_ic_placeholder);
        } else {
            if (smallImageUrl != null && bigImageUrl != null) {
                ShpImageLoader imageLoader = ShpEnvironment.getConfig().getImageLoader();
                // The loader takes the big URL first and the small URL second, the reverse of this
                // method's parameter order.
                imageLoader
                        .loadMultiSizeImages(imageView,
                                bigImageUrl,
                                smallImageUrl,
                                android.R.color.transparent,
                                R.drawable.shp_ic_placeholder,
                                R.drawable.shp_ic_placeholder);
            } else {
                // A single URL goes in the main slot with no second URL, whichever parameter it
                // came from.
                String targetUrl = smallImageUrl != null ? smallImageUrl : bigImageUrl;
                ShpImageLoader imageLoader = ShpEnvironment.getConfig().getImageLoader();
                imageLoader
                        .loadMultiSizeImages(imageView,
                                targetUrl, null,
                                android.R.color.transparent,
                                R.drawable.shp_ic_placeholder,
                                R.drawable.shp_ic_placeholder);
            }
        }
    }

    /**
     * @return null if enable is false (the image is only preloaded); otherwise the loaded Drawable, or null on failure.
     */
    @Nullable
    @WorkerThread
    public static Drawable preloadImage(String url, boolean enable) {
        // A null or empty url returns null without touching the image loader.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Blocks until the drawable is loaded. Any exception is printed and swallowed, and the
        // method then returns null.
        if (enable) {
            try {
                return ShpEnvironment.getConfig().getImageLoader().loadAsDrawable(url);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            ShpEnvironment.getConfig().getImageLoader().preload(url);
        }
        return null;
    }

    /**
     * Update image Bitmap Brightness
     * Use value to change the brightness.
     */
    public static Bitmap updateBrightness(Bitmap bitmap, int value) {
        // Clamps value to [-100, 100].
        if (value > 100) {
            value = 100;
        } else if (value < -100) {
            value = -100;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Adds value to R, G and B on the 0–255 scale and leaves alpha unchanged. Results clamp at
        // 0 and 255, so with value 50 a channel of 200 becomes 250 and one of 230 becomes 255.
        float[] matrix = new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0};
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(matrix);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Update image Bitmap Saturation
     *
     * @param sourceBitmap
     * @param value        any float value in [0, 1]. 1 - the current hue, 0 - black and white, values between 0 and 1 measure the percentage of change (e.g., 0.7245 - 72.45%).
     */
    public static Bitmap updateSaturation(Bitmap sourceBitmap, float value) {
        // Clamps value to [0, 1]. 0 gives grayscale and 1 leaves colors unchanged. The result is a
        // new bitmap.
        if (value > 1) {
            value = 1;
        } else if (value < 0) {
            value = 0;
        }
        Bitmap result = Bitmap.createBitmap(
                sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(value);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);
        c.drawBitmap(sourceBitmap, 0, 0, paint);

        return result;
    }

}
