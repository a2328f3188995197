/*
 * Groups the resource ids that the wallet's views use into nested classes, one class per resource
 * kind. Each field holds the same int as its R counterpart, so a caller can write
 * Resources2.Id.ywallet_emptyview_title instead of reaching into R.
 */
package com.yahoo.mobile.client.android.ecowallet;

import com.yahoo.mobile.client.android.ecshopping.R;

/**
 * The wallet's resource ids, by kind, as its views look them up.
 */
public final class Resources2 {

    /**
     * Private, so the class serves only as a namespace and is never instantiated.
     */
    private Resources2() {
    }

    public static final class Attr {
        public static final int secondaryColor = R.attr.secondaryColor;
    }

    public static final class Color2 {
        public static final int ywallet_common_background_color = R.color.ywallet_common_background_color;
        public static final int ywallet_warning_background_color = R.color.ywallet_warning_background_color;
    }

    public static final class Drawable2 {
        public static final int ywallet_icon_error = R.drawable.ywallet_icon_error;
        public static final int ywallet_icon_wifi = R.drawable.ywallet_icon_wifi;
    }

    public static final class Id {
        public static final int ywallet_emptyview_title = R.id.ywallet_emptyview_title;
        public static final int ywallet_emptyview_content = R.id.ywallet_emptyview_content;
        public static final int ywallet_emptyview_action = R.id.ywallet_emptyview_action;
    }

    public static final class Layout {
        public static final int ywallet_emptyview_inner = R.layout.ywallet_emptyview_inner;
    }

    /**
     * Inside Resources2 this nested class shadows java.lang.String, so any code added here that
     * needs text values must write java.lang.String in full.
     */
    public static final class String {
        public static final int ywallet_error_no_data = R.string.ywallet_error_no_data;
        public static final int ywallet_refresh = R.string.ywallet_refresh;
    }
}
