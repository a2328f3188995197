/*
 * Builds a RippleDrawable from a Property of colors, stroke and corner radius. The visible layer
 * is a GradientDrawable with fill, stroke and rounded corners. The mask is a rounded rectangle
 * with the same radius, so the ripple is clipped to the same outline. Property.Builder fills one
 * Property instance, which create then turns into the drawable.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.Arrays;

public class RippleDrawableCompat {
    /**
     * Fields are package-private and default to 0, giving a transparent, strokeless,
     * square-cornered drawable when nothing is set.
     */
    public static class Property {
        /**
         * Normal background color. Color with 0 alpha means won't paint.
         */
        int normalColor = 0;
        /**
         * Ripple color while pressed, color with 0 alpha means won't cause ripple effect.
         */
        int pressColor = 0;
        /**
         * Stroke color, color with 0 alpha means won't paint.
         */
        int strokeColor = 0;
        /**
         * Stroke width in pixels, 0 means won't paint
         */
        int strokeWidth = 0;
        /**
         * Radius
         */
        float radius = 0.0f;

        public static class Builder {
            /**
             * The builder mutates this single instance. build returns it without copying, so
             * setter calls after build still change the returned Property.
             */
            private Property property = new Property();

            public Property build() {
                return property;
            }

            public Builder normalColor(final int color) {
                property.normalColor = color;
                return this;
            }

            public Builder pressColor(final int color) {
                property.pressColor = color;
                return this;
            }

            public Builder radius(final float radius) {
                property.radius = radius;
                return this;
            }

            public Builder strokeColor(final int color) {
                property.strokeColor = color;
                return this;
            }

            public Builder strokeWidth(final int width) {
                property.strokeWidth = width;
                return this;
            }
        }
    }

    /**
     * A stroke width of 0 draws no border, and a radius of 0 gives square corners.
     */
    private static Drawable createGradientDrawable(@ColorInt final int color,
                                                   @ColorInt final int strokeColor,
                                                   final int strokeWidth,
                                                   final float radius) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(color);
        normalDrawable.setStroke(strokeWidth, strokeColor);
        normalDrawable.setCornerRadius(radius);
        return normalDrawable;
    }

    private static RippleDrawable createRippleDrawable(final @NonNull Property property) {
        final Drawable normalDrawable = createGradientDrawable(property.normalColor, property.strokeColor, property.strokeWidth, property.radius);

        final Drawable maskDrawable = createShapeDrawable(property.radius);
        // ColorStateList.valueOf uses the press color for every state.
        return new RippleDrawable(ColorStateList.valueOf(property.pressColor), normalDrawable, maskDrawable);
    }

    private static Drawable createShapeDrawable(final float shapeRadius) {
        // RoundRectShape expects eight values, an x and y radius for each of the four corners.
        // Filling all eight with one radius gives uniform corners, and the null inset and inner
        // radii make the shape solid.
        final float[] radius = new float[8];
        Arrays.fill(radius, shapeRadius);
        final RoundRectShape rr = new RoundRectShape(radius, null, null);
        return new ShapeDrawable(rr);
    }

    /**
     * The only public entry; it passes the Property through unchanged.
     */
    public static RippleDrawable create(@NonNull RippleDrawableCompat.Property property) {
        return createRippleDrawable(property);
    }
}
