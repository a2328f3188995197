/*
 * Ties each auto-play choice to its label string; the constant order is the order of values(),
 * which both the dialog labels and the stored name follow.
 */
package com.yahoo.mobile.client.android.ecshopping.video;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * When videos play by themselves, in the order the settings page's choice dialog lists them.
 * PreferenceUtils stores the constant name.
 */
public enum VideoAutoPlayOption {
    ALWAYS(R.string.shp_setting_video_auto_play_always),
    WIFI_ONLY(R.string.shp_setting_video_auto_play_wifi_only),
    NEVER(R.string.shp_setting_video_auto_play_never);

    @StringRes
    private final int nameRes;

    VideoAutoPlayOption(@StringRes int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * The stored value is the constant's name, so renaming a constant changes what is stored.
     */
    public String getPrefValue() {
        return name();
    }

    public String getDisplayedName() {
        return ECShoppingApplication.getContext().getString(nameRes);
    }

    /**
     * Index i of the result is the label of values()[i], so a picked index maps straight back to
     * its constant.
     */
    public static String[] getDisplayedNameList() {
        VideoAutoPlayOption[] options = values();
        String[] names = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            names[i] = options[i].getDisplayedName();
        }
        return names;
    }
}
