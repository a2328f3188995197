/*
 * Lays out up to six product images using one of six templates, picked by how many images will be
 * shown. onFinishInflate adds a base layout containing a ViewStub. setup then swaps that stub for
 * the matching template and collects its image views and its optional count badge. The two
 * updateContent overloads fill those image views, either with a grid header image followed by
 * products or with products alone. setup has to run before updateContent, and because the stub
 * inflates only once, setup can run only once.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.ECProduct;
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ECProductGridLayout extends FrameLayout {

    /**
     * Entry i is the id of the i-th image slot; its six entries pair one-to-one with the six
     * templates.
     */
    private final int[] mProductImageViewId = new int[]{
            R.id.product_image1,
            R.id.product_image2,
            R.id.product_image3,
            R.id.product_image4,
            R.id.product_image5,
            R.id.product_image6,
    };

    /**
     * The template for n images sits at index n-1.
     */
    private final int[] mProductTemplates = new int[]{
            R.layout.sto_product_template_1,
            R.layout.sto_product_template_2,
            R.layout.sto_product_template_3,
            R.layout.sto_product_template_4,
            R.layout.sto_product_template_5,
            R.layout.sto_product_template_6,
    };

    private int mProductCount;
    private ViewStub mViewStub;
    private TextView mItemCountView;
    private List<ECSuperImageView> mImageViews;

    public ECProductGridLayout(Context context) {
        this(context, null);
    }

    public ECProductGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECProductGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.sto_product_grid_layout, this);
        mViewStub = (ViewStub) findViewById(R.id.layout_view_stub);
    }

    public void setup(int size) {
        // Sizes above six are clamped, e.g. 9 becomes 6 and picks template 6. A size below 1 gives
        // a negative index, so callers must pass at least 1.
        mProductCount = Math.min(size, mProductTemplates.length);
        mViewStub.setLayoutResource(mProductTemplates[mProductCount - 1]);
        // Inflating replaces the stub in the hierarchy, so a second setup call on the same view
        // has no stub left to inflate.
        View root = mViewStub.inflate();
        mImageViews = new ArrayList<>();
        for (int i = 0; i < mProductCount; i++) {
            mImageViews.add((ECSuperImageView) root.findViewById(mProductImageViewId[i]));
        }
        // This may be null when the chosen template has no count view; the second updateContent
        // checks for that.
        mItemCountView = (TextView) root.findViewById(R.id.new_product_count);
    }

    /**
     * Slot 0 shows grid.imageUrl and slot i shows product i-1, e.g. four slots and five products
     * fill slot 0 with the grid image and slots 1 to 3 with products 0 to 2.
     */
    public void updateContent(List<ECProduct> data, StoreTemplate.Module.Grid grid) {
        int contentCount = Math.min(data.size() + 1, mProductCount);
        for (int i = 0; i < contentCount; i++) {
            ECSuperImageView imageView = mImageViews.get(i);
            if (i == 0) {
                imageView.load(grid.imageUrl);
            } else {
                imageView.load(data.get(i - 1).getLargeMainImage());
            }
        }
    }

    public void updateContent(List<ECProduct> data, int remainingCount) {
        // Slots beyond the available products keep whatever image they already had.
        int contentCount = Math.min(data.size(), mProductCount);
        PointF focusPoint = null;
        // Only the four-image template crops its images around the top centre, at x 0.5 and y 0.
        if (contentCount == 4) {
            focusPoint = new PointF(0.5f, 0.0f);
        }
        for (int i = 0; i < contentCount; i++) {
            ECSuperImageView imageView = mImageViews.get(i);
            imageView.load(data.get(i).getLargeMainImage());
            if (focusPoint != null) {
                imageView.setFocusPoint(focusPoint);
            }
        }
        // The "+N" badge is updated only when at least six products are passed; a remainingCount
        // of zero or less hides it, and with fewer than six products its visibility is left as it
        // was.
        if (data.size() >= 6 && mItemCountView != null) {
            if (remainingCount > 0) {
                mItemCountView.setText(String.format(Locale.getDefault(), "+%d", remainingCount));
                mItemCountView.setVisibility(VISIBLE);
            } else {
                mItemCountView.setVisibility(GONE);
            }
        }
    }
}
