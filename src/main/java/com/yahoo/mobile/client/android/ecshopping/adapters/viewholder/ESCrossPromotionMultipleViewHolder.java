/*
 * A list row that is itself a horizontal RecyclerView of cross-promotion cards. The constructor
 * wires the layout manager, adapter, spacing decoration and snap helper once. Each bind replaces
 * the adapter's data with the model's promotions and refreshes the whole list. Cards are
 * ESCrossPromotionSingleViewHolder instances built by the nested adapter, and the nested
 * decoration spaces them.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class ESCrossPromotionMultipleViewHolder extends BaseViewHolder {

    private final CrossPromotionMultipleAdapter adapter = new CrossPromotionMultipleAdapter();
    private final RecyclerView recyclerView;


    public ESCrossPromotionMultipleViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.shp_esstore_listitem_product_cross_promotion_multiple, viewGroup, false));
        // The inflated layout's root must be a RecyclerView, or this cast throws
        // ClassCastException.
        recyclerView = (RecyclerView) itemView;

        // Horizontal and not reversed, so cards run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CrossPromotionMultipleItemDecoration());

        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        // Nested scrolling is turned off so this horizontal list does not join the nested
        // scrolling of the list that contains it.
        recyclerView.setNestedScrollingEnabled(false);

        // LinearSnapHelper settles each fling or drag with the nearest card aligned to the centre.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The data is cleared before adding, so a recycled row never shows another model's promotions,
     * and notifyDataSetChanged redraws every card.
     */
    public void bindViewHolder(ESStorePromotionListAdapter.CrossPromotionItem model) {
        adapter.clear();
        adapter.addAll(model.promotions.promotion);
        adapter.notifyDataSetChanged();
    }

    /**
     * Exposes the inner list, rather than item views, as this holder's clickable RecyclerView.
     */
    @Override
    protected RecyclerView getClickableRecyclerView() {
        return recyclerView;
    }

    public static class CrossPromotionMultipleAdapter extends ArrayDataAdapter<ESPromotionDetails> {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every card is a single-promotion holder created with true.
            return new ESCrossPromotionSingleViewHolder(parent, true);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The superclass bind runs first, and then the card is filled with the promotion at
            // this position.
            super.onBindViewHolder(holder, position);
            final ESCrossPromotionSingleViewHolder viewHolder = (ESCrossPromotionSingleViewHolder) holder;
            viewHolder.bindViewHolder(getData(position));
        }
    }

    public static class CrossPromotionMultipleItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Converted once, when the decoration is created.
         */
        final int spacing = ViewUtils.dpToPx(12.0f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            final int position = parent.getChildAdapterPosition(view);
            final int count = state.getItemCount();
            // NO_POSITION covers a view with no adapter position, for example during removal, and
            // an empty list gives no offsets.
            if (position == RecyclerView.NO_POSITION || count < 1) {
                return;
            }

            // Example with spacing 24 px: the first card gets left 24 and right 12, a middle card
            // 12 and 12, and the last card 12 and 24. Adjacent cards are therefore 24 apart and
            // both outer edges are 24, while a single card gets 24 on each side.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = count == 1 ? spacing : outRect.left / 2;
            } else if (position == count - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }

}
