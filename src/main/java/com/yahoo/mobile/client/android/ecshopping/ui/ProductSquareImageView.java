/*
 * An image view that draws two overlays over its square image: a promotion mask loaded from a URL
 * that covers the whole view, and a rating badge in the bottom-right corner chosen from a product
 * rating. Bounds are recomputed when the layout changes and whenever a mask is set. onDraw paints
 * the image, then the promotion mask, then the badge, so the badge sits on top. Async loads carry
 * their URL so that late results for an older URL are ignored.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.CustomTargetListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductRating;

public class ProductSquareImageView extends SquareImageView {
    private Drawable mRatingMask;
    private Drawable mPromotionMask;
    private String mPromotionUrl;

    public ProductSquareImageView(Context context) {
        super(context);
    }

    public ProductSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateMaskBounds() {
        updatePromotionMaskBounds();
        updateRatingMaskBounds();
    }

    private void updatePromotionMaskBounds() {
        if(mPromotionMask != null) {
            mPromotionMask.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private void updateRatingMaskBounds() {
        if(mRatingMask != null) {
            // For example, a 300x300 view with a 48x32 badge gets bounds (252, 268, 300, 300).
            mRatingMask.setBounds(getMeasuredWidth() - mRatingMask.getIntrinsicWidth(),
                    getMeasuredHeight() - mRatingMask.getIntrinsicHeight(),
                    getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mPromotionMask != null) {
            mPromotionMask.draw(canvas);
        }
        if(mRatingMask != null) {
            mRatingMask.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds depend only on the measured size, so they are recomputed only when the layout
        // changed.
        if(changed) {
            updateMaskBounds();
        }
    }

    /**
     * RESTRICTED and ADULT share one icon. Null and any unlisted rating clear the badge.
     */
    public void setProductRating(ProductRating rating) {
        if(rating != null) {
            switch (rating) {
                case RESTRICTED:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_restricted);
                    break;

                case GAME_GENERAL:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_ce_general);
                    break;

                case GAME_PROTECTED:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_ce_6);
                    break;

                case GAME_PG12:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_ce_12);
                    break;

                case GAME_PG15:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_ce_15);
                    break;

                case GAME_RESTRICT:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_ce_restricted);
                    break;

                case ADULT:
                    mRatingMask = getResources().getDrawable(R.drawable.shp_ic_product_restricted);
                    break;

                default:
                    mRatingMask = null;
            }
        } else {
            mRatingMask = null;
        }
        // Before the first measure, the measured size is 0, so these bounds stay off until
        // onLayout recomputes them.
        updateRatingMaskBounds();
        invalidate();
    }

    public void setPromotionMask(@Nullable String promotionUrl) {
        // The URL is stored before loading so that each callback can check whether it still
        // matches the latest request.
        mPromotionUrl = promotionUrl;
        // A null or empty URL clears the mask, and redraws only if one was showing. Results still
        // pending for an earlier URL are then ignored by the check in the callbacks.
        if(TextUtils.isEmpty(promotionUrl)) {
            if(mPromotionMask != null) {
                mPromotionMask = null;
                invalidate();
            }
        } else {
            ShpEnvironment.getConfig().getImageLoader().loadImageAsDrawable(getContext(), promotionUrl,
                    new CustomTargetListener<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            // For example, if URL A is set and then URL B, a late result for A
                            // compares A with B and is dropped.
                            if(!TextUtils.equals(promotionUrl, mPromotionUrl)) return;
                            mPromotionMask = resource;
                            updatePromotionMaskBounds();
                            invalidate();
                        }

                        @Override
                        public void onLoadCleared() {
                            if(!TextUtils.equals(promotionUrl, mPromotionUrl)) return;
                            // The mask is cleared without an invalidate, so the view keeps its
                            // last frame until it is next redrawn.
                            mPromotionMask = null;
                        }
                    });
        }
    }
}
