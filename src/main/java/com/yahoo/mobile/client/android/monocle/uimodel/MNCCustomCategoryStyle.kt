/*
 * Holds optional gradient, border and text styling for a category, and is parcelable so it can be
 * passed in a Bundle or Intent. Every field is nullable, and a null means no value was set. Styles
 * are made in three ways: by the constructor, by the chainable Builder, or by createDefaultStyle,
 * which reads its colors from the Context's theme attributes.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.content.Context
import android.os.Parcelable

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

import kotlinx.android.parcel.Parcelize

@Parcelize
class MNCCustomCategoryStyle(
    val gradientColorStart: Int? = null,
    val gradientColorEnd: Int? = null,
    val borderColor: Int? = null,
    val borderWidthInPx: Int? = null,
    val textColor: Int? = null
) : Parcelable {
    /**
     * Each setter stores one value and returns this Builder through apply, so calls chain; any
     * field never set stays null in build().
     */
    class Builder {
        private var gradientColorStart: Int? = null
        private var gradientColorEnd: Int? = null
        private var borderColor: Int? = null
        private var borderWidthInPx: Int? = null
        private var textColor: Int? = null

        fun setGradientColorStart(@ColorInt color: Int) = apply {
            gradientColorStart = color
        }

        fun setGradientColorEnd(@ColorInt color: Int) = apply {
            gradientColorEnd = color
        }

        fun setBorderColor(@ColorInt color: Int) = apply {
            borderColor = color
        }

        fun setBorderWidthInPx(width: Int) = apply {
            borderWidthInPx = width
        }

        fun setTextColor(@ColorInt color: Int) = apply {
            textColor = color
        }

        fun build() = MNCCustomCategoryStyle(
            gradientColorStart = gradientColorStart,
            gradientColorEnd = gradientColorEnd,
            borderColor = borderColor,
            borderWidthInPx = borderWidthInPx,
            textColor = textColor
        )
    }

    companion object {
        @JvmStatic
        fun createDefaultStyle(context: Context): MNCCustomCategoryStyle {
            // Both gradient ends use the active button background color
            val styledAttrs = context.getStyledAttrs()
            // These colors come from theme attributes, so the result depends on the Context passed
            // in.
            val activeTextBgColor = styledAttrs.getColor(R.attr.ymncPrimaryButtonBgActive)
            val activeTextColor = styledAttrs.getColor(R.attr.ymncPrimaryButtonTextActive)

            // The two positional arguments fill gradientColorStart and gradientColorEnd; border
            // color and border width stay null.
            return MNCCustomCategoryStyle(
                activeTextBgColor,
                activeTextBgColor,
                textColor = activeTextColor
            )
        }
    }
}
