/*
 * Puts a fixed 12dp gap above every item of a RecyclerView, converted to pixels once at
 * construction; the sides and bottom get no offset.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

public class ProductReviewsItemDecoration extends RecyclerView.ItemDecoration {
    private final int mPadding;

    public ProductReviewsItemDecoration() {
        mPadding = (int) ViewUtils.dpToPx(12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = mPadding;
    }
}
