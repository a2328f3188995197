/*
 * Shows up to four coupon product images using one of two templates inflated from a ViewStub.
 * setup must run once before updateContent: it picks the four-image template when the count is
 * exactly 4 and the single-image template otherwise, then collects that many image views by ID.
 * updateContent loads URLs into those views in order.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;

public class ECCouponProductsLayout extends FrameLayout {

    /**
     * The order of these IDs maps a product index to its image slot, so index 0 is always the
     * first image.
     */
    private final int[] mProductImageViewId = new int[]{
            R.id.product_image1,
            R.id.product_image2,
            R.id.product_image3,
            R.id.product_image4
    };

    private ViewStub mViewStub;
    private List<ECSuperImageView> mImageViews;

    public ECCouponProductsLayout(@NonNull final Context context) {
        this(context, null);
    }

    public void setup(final int couponProductCount) {
        // Only a count of exactly 4 gets the four-slot template; every other count gets the
        // single-image one.
        if (couponProductCount == 4) {
            mViewStub.setLayoutResource(R.layout.sto_coupon_products_template_4);
        } else {
            mViewStub.setLayoutResource(R.layout.sto_coupon_products_template_1);
        }
        // A ViewStub can be inflated only once, so a second call to setup fails here.
        View stub = mViewStub.inflate();

        mImageViews = new ArrayList<>();
        // The count decides how many slots are collected; for example, 4 collects all four IDs
        // from the four-image template.
        for (int index = 0; index < couponProductCount; index++) {
            mImageViews.add((ECSuperImageView) stub.findViewById(mProductImageViewId[index]));
        }
    }

    public void updateContent(@Nullable final List<String> productImageUrls) {
        // A null or empty list leaves any images already shown in place.
        if (productImageUrls == null || productImageUrls.isEmpty()) {
            return;
        }

        // Loading stops at the shorter of the two lists; for example, 5 URLs and 4 views load 4
        // images, while 2 URLs and 4 views fill only the first two.
        final int size = Math.min(productImageUrls.size(), mImageViews.size());
        for (int index = 0; index < size; index++) {
            mImageViews.get(index).load(productImageUrls.get(index));
        }
    }

    public ECCouponProductsLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECCouponProductsLayout(@NonNull final Context context, @Nullable final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The grid layout is inflated into this view, so the stub can be looked up right after.
        LayoutInflater.from(getContext()).inflate(R.layout.sto_product_grid_layout, this);
        mViewStub = (ViewStub) findViewById(R.id.layout_view_stub);
    }
}
