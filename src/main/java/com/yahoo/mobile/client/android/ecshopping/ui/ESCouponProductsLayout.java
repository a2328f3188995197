package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A row of square product images under a store coupon: setup makes the given number of cells, and
 * updateContent fills them with the product image URLs in order (cells without a URL are hidden).
 */
public class ESCouponProductsLayout extends LinearLayout {

    public ESCouponProductsLayout(Context context) {
        super(context);
    }

    public ESCouponProductsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int spanSize) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < spanSize; i++) {
            SquareImageView imageView = new SquareImageView(getContext());
            addView(imageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void updateContent(@Nullable List<String> productUrls) {
        for (int i = 0; i < getChildCount(); i++) {
            SquareImageView imageView = (SquareImageView) getChildAt(i);
            if (productUrls != null && i < productUrls.size()) {
                imageView.setVisibility(View.VISIBLE);
                imageView.loadURL(productUrls.get(i));
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
