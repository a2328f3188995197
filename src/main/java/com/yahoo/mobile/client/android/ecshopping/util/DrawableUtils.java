/*
 * Loads drawables and tints them with a color filter; the resource-based overloads resolve their
 * color and pass it on to the color-int overload, which does the tinting.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * This util class is used to tint drawable
 */
public class DrawableUtils {
    @Nullable
    public static Drawable getTintDrawable(@NonNull Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // ContextCompat.getDrawable can return null, and the tint step skips a null drawable, so
        // the caller may get null back.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        tintWithColor(context, drawable, colorRes);
        return drawable;
    }

    public static void tintWithColor(@NonNull Context context, Drawable drawable, @ColorRes int colorRes) {
        tintWithColor(drawable, ContextCompat.getColor(context, colorRes));
    }

    public static void tintWithColor(Drawable drawable, @ColorInt int color) {
        if (drawable != null) {
            // mutate() is called before setting the filter so the tint lands on this drawable
            // instance instead of on state shared with other drawables loaded from the same
            // resource.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
