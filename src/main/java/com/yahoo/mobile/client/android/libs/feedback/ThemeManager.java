package com.yahoo.mobile.client.android.libs.feedback;

import androidx.annotation.StyleRes;

/**
 * The theme the feedback screens use; 0 stands for the default Theme.Feedback.Default.
 */
public final class ThemeManager {
    @StyleRes
    private static int sThemeResId;

    private ThemeManager() {
    }

    @StyleRes
    public static int getThemeResId() {
        return sThemeResId;
    }

    public static void setThemeResId(@StyleRes int themeResId) {
        sThemeResId = themeResId;
    }
}
