/*
 * Spaces cross-promotion cards of both the multiple and the single kind in a RecyclerView. Each
 * card gets a 12 dp top offset, a bottom offset from a dimension resource, and 12 dp of bottom
 * padding inside the card.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.CrossPromotionMultipleViewHolder;
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.CrossPromotionSingleViewHolder;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

public class CrossPromotionMultipleItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpace;

    public CrossPromotionMultipleItemDecoration() {
        mVerticalSpace = (int) ViewUtils.dpToPx(12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);

        if (viewHolder instanceof CrossPromotionMultipleViewHolder ||
                viewHolder instanceof CrossPromotionSingleViewHolder) {
            // Sets padding on the item view itself each time offsets are computed; left, top and
            // right padding become 0, replacing what the layout set.
            view.setPadding(0, 0, 0, mVerticalSpace);
            outRect.top = mVerticalSpace;
            outRect.bottom = ViewUtils.getDimensionPixelSize(R.dimen.sto_product_card_item_margin);
        }

        }
}
