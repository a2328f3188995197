/*
 * Lays out a store name and a vote bar side by side, measuring the vote bar first so the name only
 * gets the width the bar leaves. The vote bar is found at index 1, or at index 2 when index 1 is
 * still a ViewStub.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.LinearLayoutCompat;

public class StoreNameRow extends LinearLayoutCompat {

    public StoreNameRow(final Context context) {
        super(context);
    }

    public StoreNameRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreNameRow(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // override onMeasure to give VoteBarView more rendering width

        final View storeName = getChildAt(0);
        // Child 0 must be the store name and carry margin layout params, or the cast fails.
        final ViewGroup.MarginLayoutParams storeNameParams = (ViewGroup.MarginLayoutParams) storeName.getLayoutParams();

        final View voteBarViewStub = getChildAt(1);
        final View voteBar = voteBarViewStub instanceof ViewStub ? getChildAt(2) : voteBarViewStub;
        final ViewGroup.MarginLayoutParams voteBarParams = (ViewGroup.MarginLayoutParams) voteBar.getLayoutParams();

        // Measured with no width used, so the vote bar gets its full size before the name is
        // sized.
        measureChildWithMargins(voteBar, widthMeasureSpec, 0, heightMeasureSpec, 0);
        // Bar 200 px, margins 8 and padding 16 give appliedWidth 224; padding is subtracted for
        // widthUsed because measureChildWithMargins adds it again.
        final int appliedWidth = voteBar.getMeasuredWidth()
                + voteBarParams.leftMargin
                + voteBarParams.rightMargin + getPaddingLeft()
                + getPaddingRight();

        measureChildWithMargins(storeName, widthMeasureSpec,
                appliedWidth - getPaddingLeft() - getPaddingRight(), heightMeasureSpec, 0);
        final int totalWidth = appliedWidth + storeName.getMeasuredWidth()
                + storeNameParams.leftMargin + storeNameParams.rightMargin;
        final int maxHeight = Math.max(
                storeName.getMeasuredHeight() + storeNameParams.topMargin + storeNameParams.bottomMargin,
                voteBar.getMeasuredHeight() + voteBarParams.topMargin + voteBarParams.bottomMargin)
                + getPaddingTop() + getPaddingBottom();
        // Width never drops below the first pass's result; height fits the taller child with
        // margins plus vertical padding.
        setMeasuredDimension(Math.max(totalWidth, getMeasuredWidth()), maxHeight);
    }

}
