package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <code>FourThreeImageView</code> is a {@link URLImageView}
 * that will draw its image area with the aspect ratio of 4:3.
 */
public class FourThreeImageView extends URLImageView {

    public FourThreeImageView(final Context context) {
        super(context);
    }

    public FourThreeImageView(final Context context,
                              final AttributeSet attrs) {
        super(context, attrs);
    }

    public FourThreeImageView(final Context context,
                              final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates. For example, width 400 gives height 300.
        int height = (widthSpecSize * 3) / 4;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

}
