package com.yahoo.mobile.client.android.ecshopping.util;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * The dark mode choices of the settings page, in the order the choice dialog lists them; each
 * stores its AppCompat night mode in PreferenceUtils.
 */
public enum DarkModeOption {
    FOLLOW_SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.shp_setting_dark_mode_follow_system),
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.shp_setting_dark_mode_light),
    DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.shp_setting_dark_mode_dark);

    private final int nightMode;
    @StringRes
    private final int nameRes;

    DarkModeOption(int nightMode, @StringRes int nameRes) {
        this.nightMode = nightMode;
        this.nameRes = nameRes;
    }

    public int getNightMode() {
        return nightMode;
    }

    /**
     * The list position of the option with this night mode; a mode that was never chosen (-1)
     * is FOLLOW_SYSTEM.
     */
    public static int getItemIndex(int nightMode) {
        for (DarkModeOption option : values()) {
            if (option.nightMode == nightMode) {
                return option.ordinal();
            }
        }
        return FOLLOW_SYSTEM.ordinal();
    }

    public static String[] getDisplayedNameList() {
        DarkModeOption[] options = values();
        String[] names = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            names[i] = ECShoppingApplication.getContext().getString(options[i].nameRes);
        }
        return names;
    }

    /**
     * Applies the stored choice before the activity is created; nothing is applied until the
     * user has chosen.
     */
    public static void applyDarkMode(Activity activity) {
        int nightMode = PreferenceUtils.getDarkModeOption();
        if (nightMode != -1 && AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }
}
