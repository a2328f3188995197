package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;

public class ECColorUtils {
    // region Constant(s)
    private static final float DEFAULT_LIGHTNESS_ADJUST_PERCENTAGE = 0.2f;
    // end region

    // region Public function(s)
    /**
     * Convert color into [alpha, red, green, blue] representation.
     *
     * @param color color
     * @return alpha, red, green, blue in integer form
     */
    public static int[] colorToARGB(@ColorInt int color) {
        // Each channel is 0..255, in the order alpha, red, green, blue; getGradientARGB indexes by
        // this order.
        return new int[]{
                Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        };
    }

    /**
     * Get brightness of a color.
     *
     * @param color color int
     * @return brightness of the color
     */
    @Deprecated
    @FloatRange(from = 0, to = 255)
    @VisibleForTesting
    public static float getBrightness(@ColorInt int color) {
        // Weights sum to 1000, so the result stays within 0..255. Example: pure red gives 255 *
        // 299 / 1000 = 76.245.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000.0f;
    }

    /**
     * Get color array gradient from start color to end color.
     * <p>
     * For example, given gradient steps = 8, this method returns [startColor...([startColor]+endColor)/2...endColor].
     *
     * @param startColor  gradient start color
     * @param endColor    gradient end color
     * @param gradientSteps number of gradient steps. Values less than 3 just returns [startColor, endColor].
     * @return color array in the given gradient
     */
    public static int[] getGradientARGB(@ColorInt int startColor, @ColorInt int endColor, @IntRange(from = 2) int gradientSteps) {
        // Two or fewer steps, including zero or negative, yield just the two end colors.
        if (gradientSteps <= 2) {
            return new int[]{startColor, endColor};
        }

        int[] gradients = new int[gradientSteps];
        gradients[0] = startColor;
        gradients[gradients.length - 1] = endColor;

        int[] startARGB = colorToARGB(startColor);
        int[] endARGB = colorToARGB(endColor);

        float[] diffARGB = new float[4];
        // Per-step change over gradientSteps - 1 intervals. Example: alpha 0 to 255 over 5 steps
        // gives 63.75 per step.
        diffARGB[0] = (endARGB[0] - startARGB[0]) / (float) (gradientSteps - 1);
        diffARGB[1] = (endARGB[1] - startARGB[1]) / (float) (gradientSteps - 1);
        diffARGB[2] = (endARGB[2] - startARGB[2]) / (float) (gradientSteps - 1);
        diffARGB[3] = (endARGB[3] - startARGB[3]) / (float) (gradientSteps - 1);

        for (int i = 1; i < gradientSteps - 1; i++) {
            // The cast truncates toward zero, so the middle alphas in that example are 63, 127 and
            // 191; the two ends were set exactly above.
            int newAlpha = startARGB[0] + (int) (diffARGB[0] * i);
            int newRed = startARGB[1] + (int) (diffARGB[1] * i);
            int newGreen = startARGB[2] + (int) (diffARGB[2] * i);
            int newBlue = startARGB[3] + (int) (diffARGB[3] * i);

            gradients[i] = Color.argb(newAlpha, newRed, newGreen, newBlue);
        }

        return gradients;
    }

    /**
     * Get lightness of a color in HSL scheme.
     *
     * @param color color
     * @return lightness of the color
     */
    @FloatRange(from = 0f, to = 1f)
    public static float getLightness(@ColorInt int color) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        return hsl[2];
    }

    /**
     * Return if the color is almost white
     *
     * @param color color int
     * @return if the color is almost white
     */
    public static boolean isAlmostWhite(@ColorInt int color) {
        // Threshold 239 on the 0..255 brightness scale.
        return getBrightness(color) >= 239;
    }

    /**
     * Return if the color is light colored
     *
     * @param color color int
     * @return if the color is light colored
     */
    public static boolean isLight(@ColorInt int color) {
        // 204 is 80% of 255.
        return getBrightness(color) >= 204;
    }

    public static int lightenOrDarken(@ColorInt int color){
        return lightenOrDarken(color, DEFAULT_LIGHTNESS_ADJUST_PERCENTAGE);
    }

    /**
     * Parse hex string safely.
     *
     * @param colorHexString color hex string
     * @param defaultColor   default color for parsing color string
     * @return parsed color
     */
    @ColorInt
    public static int parseColorSafely(@Nullable String colorHexString, @ColorInt final int defaultColor) {
        // Null or empty input returns the default without parsing.
        if (colorHexString == null || colorHexString.isEmpty()) {
            return defaultColor;
        }

        // A missing '#' is added, so "FF0000" and "#FF0000" both parse; color names then fail and
        // fall back.
        if (!colorHexString.startsWith("#")) {
            colorHexString = "#" + colorHexString;
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string; any exception
        // yields the default.
        try {
            return Color.parseColor(colorHexString);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @ColorInt
    public static int setLightness(@ColorInt int color, @FloatRange(from = 0f, to = 1f) float lightness) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);

        // Clamped so darken and lighten saturate at black or white instead of leaving 0..1.
        hsl[2] = Math.min(Math.max(lightness, 0), 1);
        color = ColorUtils.HSLToColor(hsl);
        return color;
    }
    // end region

    // region Private function(s)
    @ColorInt
    private static int darken(@ColorInt int color, @FloatRange(from = 0, to = 1) float percentage) {
        return setLightness(color, getLightness(color) - percentage);
    }

    @ColorInt
    private static int lighten(@ColorInt int color, @FloatRange(from = 0, to = 1) float percentage) {
        return setLightness(color, getLightness(color) + percentage);
    }

    public static int lightenOrDarken(@ColorInt int color, @FloatRange(from = 0, to = 1) float percentage) {
        int result;
        float lightness = getLightness(color);
        // Colors with lightness above 0.5 darken, others lighten; exactly 0.5 lightens. Example:
        // 0.9 with 0.2 becomes 0.7.
        if (lightness > 0.5f) {
            result = darken(color, percentage);
        } else {
            result = lighten(color, percentage);
        }
        return result;
    }

    @ColorInt
    public static int parseColorSafely(@Nullable String colorHexString, @Nullable Context context, @ColorRes final int defaultColorRes) {
        // A null context falls back to the application context, so the default resource can still
        // be resolved.
        if (context == null) {
            context = ECShoppingApplication.getContext();
        }
        if (colorHexString == null || colorHexString.isEmpty()) {
            return ContextCompat.getColor(context, defaultColorRes);
        }

        if (!colorHexString.startsWith("#")) {
            colorHexString = "#" + colorHexString;
        }
        try {
            return Color.parseColor(colorHexString);
        } catch (Exception e) {
            return ContextCompat.getColor(context, defaultColorRes);
        }
    }
    // end region
}
