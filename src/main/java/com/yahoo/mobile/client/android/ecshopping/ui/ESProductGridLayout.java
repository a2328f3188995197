/*
 * Shows a grid of up to six product images whose layout depends on how many products there are.
 * onFinishInflate builds the outer shell and finds its ViewStub. setup then picks one of six
 * templates by count, inflates it into that stub and collects the image slots. Either
 * updateContent overload then loads images into those slots: one fills them with product images
 * and may show a "+N" badge, the other puts a grid image first and products after it. The calls
 * must run in that order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ESProductGridLayout extends FrameLayout {

    private ViewStub mViewStub;

    private final int[] mProductImageViewId = new int[] {
            R.id.product_image1,
            R.id.product_image2,
            R.id.product_image3,
            R.id.product_image4,
            R.id.product_image5,
            R.id.product_image6
    };

    private final int[] mProductTemplates = new int[] {
            R.layout.shp_esstore_product_template_1,
            R.layout.shp_esstore_product_template_2,
            R.layout.shp_esstore_product_template_3,
            R.layout.shp_esstore_product_template_4,
            R.layout.shp_esstore_product_template_5,
            R.layout.shp_esstore_product_template_6
    };

    private List<URLImageView> mURLImageViews;

    private TextView mItemCountView;

    private int mProductCount;

    public ESProductGridLayout(final Context context) {
        this(context, null);
    }

    public ESProductGridLayout(final Context context,
                               final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESProductGridLayout(final Context context,
                               final AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.shp_esstore_product_grid_layout, this);
        mViewStub = findViewById(R.id.layout_view_stub);
    }

    public void setup(int productCount){
        // Counts above six are clamped, so 8 uses template 6. A count below 1 makes the index at
        // the next step negative and throws.
        productCount = Math.min(productCount, mProductTemplates.length);
        mProductCount = productCount;

        View inflatedView;

        mViewStub.setLayoutResource(mProductTemplates[productCount-1]);

        // A ViewStub can be inflated only once, so setup must run only once per instance.
        inflatedView = mViewStub.inflate();

        mURLImageViews = new ArrayList<>();

        for (int ii = 0; ii < productCount; ii++) {
            mURLImageViews.add((URLImageView) inflatedView.findViewById(mProductImageViewId[ii]));
        }

        // This is null when the chosen template has no badge view, which is why updateContent
        // checks it.
        mItemCountView = inflatedView.findViewById(R.id.new_product_count);
    }

    public void updateContent(final List<ESProduct> productList, final int productCount){

        int idx;
        // Only the smaller of list size and slot count is filled. Slots past the end of the list
        // keep whatever image they had.
        final int size = Math.min(productList.size(), mProductCount);
        for (idx = 0; idx < size; ++idx){

            mURLImageViews.get(idx).loadURL(productList.get(idx).getLargeMainImage());
        }
        // The badge changes only when the list holds six or more products; otherwise it keeps its
        // previous text and visibility. Here productCount is the number shown on the badge, not
        // the slot count.
        if (productList.size() >= 6 && mItemCountView != null) {
            if (productCount > 0) {
                mItemCountView.setText(String.format(Locale.getDefault(),"+%d", productCount));
                mItemCountView.setVisibility(View.VISIBLE);
            } else {
                mItemCountView.setVisibility(View.GONE);
            }
        }
    }

    public void updateContent(final List<ESProduct> productList, final StoreTemplate.Module.Grid grid){
        int idx;
        // The +1 makes room for the grid image in slot 0. For example, 3 products and 6 slots give
        // size 4: the grid image, then products 0 to 2.
        final int size = Math.min(productList.size()+ 1, mProductCount);
        URLImageView imageView;

        for (idx = 0; idx < size; ++idx) {
            imageView = mURLImageViews.get(idx);
            if ( idx == 0 ){
                imageView.loadURL(grid.imageUrl);
            } else {
                imageView.loadURL(productList.get(idx - 1).getLargeMainImage());
            }
        }
    }

}
