package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image pager (review photos, marketing banners) with StoViewPager's indicators and sizing.
 */
public class RectangularViewPager extends StoViewPager {

    public RectangularViewPager(Context context) {
        super(context);
    }

    public RectangularViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
