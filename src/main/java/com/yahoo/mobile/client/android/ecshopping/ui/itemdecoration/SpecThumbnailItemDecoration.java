package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Item Decoration that is used to space out
 * spec thumbnails.
 * Note: Does not have a decoration on the
 * last item.
 */
public class SpecThumbnailItemDecoration extends RecyclerView.ItemDecoration {

    // The spacing in pixels between every item.
    private int mSpacing;

    /**
     * Constructor for the
     * item decoration.
     *
     * @param context Context used to read the spacing.
     *                Will use {@link ECShoppingApplication#getContext()}
     *                if null is passed in.
     */
    public SpecThumbnailItemDecoration(@Nullable Context context) {
        if (context == null) {
            context = ECShoppingApplication.getContext();
        }
        mSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int numItems = state.getItemCount();

        // Unbound views and lists of zero or one item get no spacing.
        if (position == RecyclerView.NO_POSITION || numItems < 2) {
            // Ignore any items that do not require decoration
            return;
        }

        // Turns the count into the last index, so 5 items gives 4.
        --numItems;
        if (position != numItems) {// Don't apply spacing after the last item
            // Spacing goes on the right only, so it lies between items, not before the first.
            outRect.set(0, 0, mSpacing, 0);
        } else {
            // Cleared explicitly so the last item has no trailing gap.
            outRect.set(0, 0, 0, 0);
        }

    }
}
