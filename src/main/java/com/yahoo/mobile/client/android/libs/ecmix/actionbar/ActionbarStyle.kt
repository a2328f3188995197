package com.yahoo.mobile.client.android.libs.ecmix.actionbar

/**
 * Actionbar styles
 */
enum class ActionbarStyle {
    HOME_DEFAULT,
    /**
     * Only the *_GRADIENT styles set an icon in updateActionBarStyleWithRatio.
     */
    HOME_GRADIENT,
    /**
     * The navigation icon indicates fragment can be switched (usually back to parent).
     */
    NAVIGATION_DEFAULT,
    /**
     * This navigation icon is transparent and the actionbar background is translucent.
     */
    NAVIGATION_GRADIENT,
    CROSS_GRADIENT,
    SETTINGS_GRADIENT,
    NO_INDICATOR
}
