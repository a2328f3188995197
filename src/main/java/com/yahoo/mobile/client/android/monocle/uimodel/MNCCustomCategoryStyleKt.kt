package com.yahoo.mobile.client.android.monocle.uimodel

/**
 * Take the current Style and update with the custom style (if any). Each property of customizedStyle
 * that is null falls back to the current one. If there is no customized style, return this.
 */
internal fun MNCCustomCategoryStyle.applyStyle(customizedStyle: MNCCustomCategoryStyle?): MNCCustomCategoryStyle {
    // No customized style returns this same instance rather than a copy.
    if (customizedStyle == null) {
        return this
    }
    // Each property is merged separately, and a non-null custom value wins. For example, a custom
    // style with only textColor set changes just the text color.
    val gradientStart = customizedStyle.gradientColorStart ?: this.gradientColorStart
    val gradientEnd = customizedStyle.gradientColorEnd ?: this.gradientColorEnd

    val boarderColor = customizedStyle.borderColor ?: this.borderColor
    val boarderWidth = customizedStyle.borderWidthInPx ?: this.borderWidthInPx
    val textColor = customizedStyle.textColor ?: this.textColor
    return MNCCustomCategoryStyle(
        gradientStart,
        gradientEnd,
        boarderColor,
        boarderWidth,
        textColor
    )
}
