/*
 * Shows up to three image URLs in a composite layout inflated from auc_three_image_view. One URL
 * fills the base view; two also show the second in the bottom-right pane; three hide the base and
 * fill the left, right-top and right-bottom panes. onSizeChanged sizes these panes from the view's
 * own size, and SMALL_SIZE mode overrides them with fixed squares. Every setImages call first
 * restores the default visibility, so earlier calls or setImageHide leave no stale state.
 * setOrderImages turns an order's listings into a URL list for setImages.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.util.ECOrderHelper;

import java.util.ArrayList;

public class ThreeViewImage extends RelativeLayout {

    /**
     * Size modes for setImages: BIC_SIZE keeps the pane sizes, while SMALL_SIZE overrides them
     * with SMALL_SIZE_LENGTH dp.
     */
    public static final int BIC_SIZE = 0;
    public static final int SMALL_SIZE = 1;
    /**
     * Converted to pixels with the display density and rounded; for example, density 2.75 gives 88
     * px.
     */
    private static final int SMALL_SIZE_LENGTH = 32;

    private UriImageView ivBase;
    private UriImageView ivLeft;
    private UriImageView ivRightTop;
    private UriImageView ivRightBottom;
    private LinearLayout llHide;

    public ThreeViewImage(Context context) {
        super(context);
        init(context);
    }

    public ThreeViewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeViewImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.auc_three_image_view, this);

        llHide = root.findViewById(R.id.ll_three_view_hide);
        ivBase = root.findViewById(R.id.iv_three_view_base);
        ivLeft = root.findViewById(R.id.iv_three_view_left);
        ivRightTop = root.findViewById(R.id.iv_three_view_righttop);
        ivRightBottom = root.findViewById(R.id.iv_three_view_rightbottom);
        resetVisibility();
    }

    /**
     * Side panes are INVISIBLE rather than GONE so that they keep their layout space; the hide
     * layout is removed entirely.
     */
    private void resetVisibility() {
        ivBase.setVisibility(VISIBLE);
        ivLeft.setVisibility(INVISIBLE);
        ivRightTop.setVisibility(INVISIBLE);
        ivRightBottom.setVisibility(INVISIBLE);
        llHide.setVisibility(GONE);
    }

    /**
     * Update existing three view image's size
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Negative sizes are ignored, and the pane sizes stay as they were.
        if (w < 0 || h < 0) {
            return;
        }

        // For example, with w = 200, h = 100 and padding p, the left pane is 100 wide, the
        // right-top pane is 100 + p by 50, and the right-bottom pane is 100 + p by 50 + p.
        int halfWidth = w / 2;
        int halfHeight = h / 2;
        int imagePadding = getResources().getDimensionPixelOffset(R.dimen.auc_three_view_image_padding);
        final ViewGroup.LayoutParams couponImageLeftParams = ivLeft.getLayoutParams();
        couponImageLeftParams.width = halfWidth;
        final ViewGroup.LayoutParams couponImageRightTopParams = ivRightTop.getLayoutParams();
        couponImageRightTopParams.width = halfWidth + imagePadding;
        couponImageRightTopParams.height = halfHeight;
        final ViewGroup.LayoutParams couponImageRightBottomParams = ivRightBottom.getLayoutParams();
        couponImageRightBottomParams.width = halfWidth + imagePadding;
        couponImageRightBottomParams.height = halfHeight + imagePadding;
    }


    /**
     * Replaces every image with the hide layout; a later setImages call undoes this through
     * resetVisibility.
     */
    public void setImageHide() {
        llHide.setVisibility(VISIBLE);
        ivBase.setVisibility(GONE);
        ivLeft.setVisibility(GONE);
        ivRightTop.setVisibility(GONE);
        ivRightBottom.setVisibility(GONE);
    }

    public void setImages(ArrayList<String> couponImages) {
        setImages(couponImages, BIC_SIZE);
    }

    public void setOrderImages(@NonNull ECOrder ecOrder) {
        final ArrayList<String> images = new ArrayList<>();
        ecOrder.getListings();

        // Null listings and listings without a first image are skipped, so there can be fewer URLs
        // than listings; with four listings, one of them null, three URLs give the three-pane
        // layout.
        for (int i = 0; i < ecOrder.getListings().size(); i ++) {
            if (ecOrder.getListings().get(i) == null) {
                continue;
            }

            if (ECOrderHelper.getOrderListingFirstImage(ecOrder.getListings().get(i)) != null) {
                images.add(ECOrderHelper.getOrderListingFirstImage(ecOrder.getListings().get(i)).getUrl());
            }
        }
        setImages(images);
    }

    public void setImages(ArrayList<String> couponImages, int size) {
        // A null list leaves the current images untouched, whereas an empty list resets the view.
        if (couponImages == null) {
            return;
        }

        int count = couponImages.size();
        boolean isSmallSize = (size == SMALL_SIZE);
        int smallSize = Math.round(getContext().getResources().getDisplayMetrics().density * SMALL_SIZE_LENGTH);
        // URLs beyond the third are ignored.
        count = count >= 3 ? 3 : count;

        resetVisibility();

        switch (count) {
            case 0:
                // Loads an empty URI into the base view so that it does not keep a previous image.
                ivBase.loadUri("");
                break;
            case 1:
                ivBase.loadUri(couponImages.get(0));
                break;
            case 2:
                ivBase.loadUri(couponImages.get(0));
                ivRightBottom.loadUri(couponImages.get(1));
                ivRightBottom.setVisibility(VISIBLE);

                // In the two-image layout, only the bottom-right pane is resized to the small
                // square.
                if (isSmallSize) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRightBottom.getLayoutParams();
                    params.width = smallSize;
                    params.height = smallSize;
                }

                break;
            case 3:
                ivLeft.loadUri(couponImages.get(0));
                ivRightTop.loadUri(couponImages.get(1));
                ivRightBottom.loadUri(couponImages.get(2));

                ivBase.setVisibility(INVISIBLE);
                ivLeft.setVisibility(VISIBLE);
                ivRightTop.setVisibility(VISIBLE);
                ivRightBottom.setVisibility(VISIBLE);

                if (isSmallSize) {
                    // The left pane gets only the small width; its height keeps whatever its
                    // layout params already hold.
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ivLeft.getLayoutParams();
                    params1.width = smallSize;

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivRightTop.getLayoutParams();
                    params2.width = smallSize;
                    params2.height = smallSize;

                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) ivRightBottom.getLayoutParams();
                    params3.width = smallSize;
                    params3.height = smallSize;
                }

                break;
        }
    }
}
