/*
 * A seller-side footer for a product page: it fills a listing status label and view, watch and Q&A
 * counts from a product detail, and forwards taps on the manage button and the Q&A area to one
 * listener as a SellerFooterButtonAction. hide() slides the view down by the sub-status group
 * height plus one divider so only the top part stays on screen, and show() slides it back to zero
 * translation. getHiddenHeight() reports the height still visible in that hidden state. Two flags
 * record whether each slide is running, so repeating a call while its own animation runs is
 * ignored.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;

public class ProductSellerFooterView extends FrameLayout
        implements View.OnClickListener {
    /**
     * Receives which footer control was tapped; set through setOnSellerFooterButtonClickListener
     * and cleared on detach.
     */
    public interface OnProductSellerFooterButtonClickListener {
        void onSellerFooterButtonClick(SellerFooterButtonAction action);
    }

    public enum SellerFooterButtonAction {
        MANAGE,
        QA
    }

    /**
     * Length of each slide animation in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private TextView mListingStatusTv;

    private TextView mManageTv;

    private ViewGroup mListingSubStatusVg;

    private TextView mQaCountTv;

    private TextView mViewCountTv;

    private TextView mWatchCountTv;

    private ViewGroup mQaCountVg;

    /**
     * False only while a show animation runs, from onAnimationStart until end or cancel; show()
     * returns early while it is false.
     */
    private boolean mShowAnimEnded = true;

    /**
     * False only while a hide animation runs; hide() returns early while it is false.
     */
    private boolean mHideAnimEnded = true;

    /**
     * Last animator created by show(), kept so hide() can cancel it mid-run.
     */
    private Animator mShowAnimator;

    private OnProductSellerFooterButtonClickListener mOnSellerFooterButtonClickListener;

    public ProductSellerFooterView(Context context) {
        super(context);
        init(context);
    }

    public ProductSellerFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductSellerFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout attached to this view, caches the child views and makes this view the
     * click listener of the manage button and the Q&A group; every constructor calls it.
     */
    private void init(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.auc_product_seller_footer, this, true);

        mListingStatusTv = (TextView) view.findViewById(R.id.tv_product_seller_status);
        mManageTv = (TextView) view.findViewById(R.id.btn_product_seller_manage);
        mManageTv.setOnClickListener(this);

        mListingSubStatusVg = (ViewGroup) view.findViewById(R.id.layout_product_seller_sub_status);
        mQaCountTv = (TextView) view.findViewById(R.id.tv_product_seller_qa_count);
        mViewCountTv = (TextView) view.findViewById(R.id.tv_product_seller_view_count);
        mWatchCountTv = (TextView) view.findViewById(R.id.tv_product_seller_watch_count);

        mQaCountVg = (ViewGroup) view.findViewById(R.id.layout_product_seller_qa);
        mQaCountVg.setOnClickListener(this);
    }

    public int getHiddenHeight() {
        // Before the first layout pass the measured height is zero, so an unspecified measure is
        // forced to get the natural size.
        if (getMeasuredHeight() == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        // Height left once hidden, matching the distance hide() translates by; for example 120
        // total, 60 sub-status and a 1 pixel divider give 59.
        return getMeasuredHeight() - mListingSubStatusVg.getMeasuredHeight() -
                getResources().getDimensionPixelOffset(R.dimen.auc_item_divider_height);
    }

    public void hide() {
        if (!mHideAnimEnded) {
            return;
        }
        // A running show slide is cancelled first so two animators do not drive translationY at
        // once.
        if (!mShowAnimEnded && mShowAnimator != null) {
            mShowAnimator.cancel();
        }

        // Starts from the current translation, so a hide that interrupts a show continues from
        // where the view is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                mListingSubStatusVg.getHeight() +
                        getResources().getDimensionPixelOffset(R.dimen.auc_item_divider_height));
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHideAnimEnded = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHideAnimEnded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mHideAnimEnded = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps and taps with no listener set are dropped.
        if (FastClickUtils.isFastClick() || mOnSellerFooterButtonClickListener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_product_seller_manage) {
            mOnSellerFooterButtonClickListener.onSellerFooterButtonClick(SellerFooterButtonAction.MANAGE);
        } else if (id == R.id.layout_product_seller_qa) {
            mOnSellerFooterButtonClickListener.onSellerFooterButtonClick(SellerFooterButtonAction.QA);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unhooks the click listeners and drops the references; afterwards setQaCount and the
        // manage-button step of setProductDetail skip these views through their null checks.
        if (mManageTv != null) {
            mManageTv.setOnClickListener(null);
            mManageTv = null;
        }

        if (mQaCountVg != null) {
            mQaCountVg.setOnClickListener(null);
            mQaCountVg = null;
        }

        // With the listener cleared, onClick returns early until a new listener is set after
        // reattaching.
        mOnSellerFooterButtonClickListener = null;

        super.onDetachedFromWindow();
    }

    public void setOnSellerFooterButtonClickListener(OnProductSellerFooterButtonClickListener listener) {
        mOnSellerFooterButtonClickListener = listener;
    }

    public void setProductDetail(ECProductDetail detail) {
        if (mViewCountTv != null) {
            mViewCountTv.setText(String.valueOf(detail.getPageview()));
        }

        if (mWatchCountTv != null) {
            mWatchCountTv.setText(String.valueOf(detail.getWatchlistCount()));
        }

        // The manage button is made visible when the product has at least one seller action; this
        // method never hides it again.
        if (mManageTv != null &&
                !ArrayUtils.isEmpty(ECProductHelper.getSellerActions(detail))) {
            mManageTv.setVisibility(View.VISIBLE);
        }

        if (mListingStatusTv == null) {
            return;
        }

        // Codes 0 and 1, 3 to 5, and 6 get fixed labels; any other code picks between the on-shelf
        // label and the out-of-stock seller label by total quantity, so status 2 with quantity 0
        // shows the out-of-stock label.
        switch (detail.getStatus()) {
            case 0:
            case 1:
                mListingStatusTv.setText(getContext().getString(R.string.auc_product_item_status_not_on_shelf));
                break;
            case 3:
            case 4:
            case 5:
                mListingStatusTv.setText(getContext().getString(R.string.auc_posted_item_filter_offshelf));
                break;
            case 6:
                mListingStatusTv.setText(getContext().getString(R.string.auc_product_item_status_not_on_shelf_sellerview));
                break;
            default:
                if (detail.getTotalQuantity() > 0) {
                    mListingStatusTv.setText(getContext().getString(R.string.auc_posted_item_filter_onshelf));
                } else {
                    mListingStatusTv.setText(getContext().getString(R.string.auc_product_item_status_out_of_stock_sellerview));
                }
        }
    }

    /**
     * Reveals the Q&A group, which stays visible afterwards, and shows the count as decimal text;
     * does nothing once the views are released on detach.
     */
    public void setQaCount(int count) {
        if (mQaCountVg != null && mQaCountTv != null) {
            mQaCountVg.setVisibility(VISIBLE);
            mQaCountTv.setText(String.valueOf(count));
        }
    }

    public void show() {
        if (!mShowAnimEnded) {
            return;
        }
        if (!mHideAnimEnded && getAnimation() != null) {
            getAnimation().cancel();
        }

        // Animates from the current offset back to zero, the fully shown position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        // Stored so a later hide() can cancel this slide.
        mShowAnimator = animator;
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mShowAnimEnded = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShowAnimEnded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mShowAnimEnded = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animator.start();
    }
}
