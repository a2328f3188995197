package com.quatador.mobile.platform.phoenix.core

/**
 * Manager class which controls the theme overrides for the SDK
 */
object ThemeManager {
    //  The themeResID to use for all views
    private var themeResId = 0;

    /**
     * Returns the current theme resource ID which the SDK should display
     * @return current theme resource ID
     */
    @JvmStatic
    fun getThemeResId(): Int {
        // 0 means no override until setThemeResId is called. The value is shared by the whole
        // process.
        return themeResId
    }

    /**
     * Sets the theme for the SDK to display
     * @param pThemeResId the new theme resource ID which the SDK should display
     *
     */
    @JvmStatic
    fun setThemeResId(pThemeResId: Int) {
        // The ID is stored without any check.
        themeResId = pThemeResId
    }
}
