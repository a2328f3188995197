/*
 * Lays out a horizontal row of an image and a secondary view, giving the secondary view first
 * claim on the width and letting the image take what remains. onMeasure runs the normal
 * LinearLayout pass, then re-measures the two children in that order and reports at least the
 * width and height they need with padding and margins.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

/**
 * Custom layout for Category row in search result list
 */
public class SearchCategoryRow extends LinearLayout {

    public SearchCategoryRow(Context context) {
        super(context);
    }

    public SearchCategoryRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCategoryRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final View imageView = this.getChildAt(0);
        MarginLayoutParams imageLayoutParams = (MarginLayoutParams) imageView.getLayoutParams();

        // the second child may be an uninflated ViewStub, then the real view follows it
        View secondaryView = this.getChildAt(1);
        if (secondaryView instanceof ViewStub) {
            secondaryView = this.getChildAt(2);
        }
        // Both children must carry margin layout params, which LinearLayout's own params are. The
        // row needs at least two children, or three when a stub sits at index 1.
        MarginLayoutParams secondaryViewLayoutParams = (MarginLayoutParams) secondaryView.getLayoutParams();


        int usedWidth = getPaddingLeft() + getPaddingRight();

        measureChildWithMargins(secondaryView, widthMeasureSpec, 0, heightMeasureSpec, 0);

        usedWidth += secondaryView.getMeasuredWidth() + secondaryViewLayoutParams.leftMargin + secondaryViewLayoutParams.rightMargin;

        // Example: padding 8 + 8 and a secondary view 100 wide with margins 4 + 4 give usedWidth
        // 124, so the image is measured against the parent width minus 124.
        measureChildWithMargins(imageView, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedWidth += imageView.getMeasuredWidth() + imageLayoutParams.leftMargin + imageLayoutParams.rightMargin;

        int height = Math.max(imageView.getMeasuredHeight() + imageLayoutParams.topMargin + imageLayoutParams.bottomMargin, secondaryView.getMeasuredHeight() + secondaryViewLayoutParams.topMargin + secondaryViewLayoutParams.bottomMargin);
        height += getPaddingTop() + getPaddingBottom();

        // Because each dimension takes the larger of the computed size and the super pass's
        // result, this step can only grow the measured size.
        setMeasuredDimension(Math.max(usedWidth, getMeasuredWidth()), Math.max(height, getMeasuredHeight()));
    }

}
