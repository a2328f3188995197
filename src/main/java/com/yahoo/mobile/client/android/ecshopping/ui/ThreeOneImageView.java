package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <code>ThreeOneImageView</code> is a {@link URLImageView}
 * that will draw its image area with the aspect ratio of 3:1.
 */
public class ThreeOneImageView extends URLImageView {

    public ThreeOneImageView(final Context context) {
        super(context);
    }

    public ThreeOneImageView(final Context context,
                              final AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeOneImageView(final Context context,
                              final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates. For example, width 600 gives height 200.
        int height = widthSpecSize / 3;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

}
