package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product gallery's pager: the overscroll view that StoProductGalleryOverScrollContainer
 * creates, with StoViewPager's page indicators.
 */
public class ProductGalleryViewPager extends StoViewPager {

    public ProductGalleryViewPager(Context context) {
        super(context);
    }

    public ProductGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
