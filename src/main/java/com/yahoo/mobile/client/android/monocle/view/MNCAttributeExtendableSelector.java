/*
 * A filter-button strip whose buttons can grow taller when their filter is expanded. The recycler
 * view is sized to the expanded height from the start, so an expanding row never has to resize its
 * container. Each view holder receives both heights and, on every bind, sets its own height from
 * the filter's expanded flag. All other behaviour, including clicks, popups and data loading,
 * comes from MNCAttributeSelector.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.ui.style.ColorScheme;
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter;

public class MNCAttributeExtendableSelector extends MNCAttributeSelector {

    /**
     * The superclass constructor calls `setup()`, and virtual dispatch runs the override here. The
     * one- and two-argument constructors therefore need no explicit call.
     */
    public MNCAttributeExtendableSelector(Context context) {
        super(context, null);
    }

    public MNCAttributeExtendableSelector(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MNCAttributeExtendableSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // `setup()` already ran once from the superclass constructor. This call builds the adapter
        // and its click binding again, replacing the recycler's adapter.
        setup();
    }

    @Override
    protected void setup() {
        // Both heights are computed once here and passed down to the adapter and every holder it
        // creates.
        final int collapsedHeight = calculateCollapsedHeight(getContext());
        final int expandedHeight = measureExpandedHeight(getContext());

        if (recyclerView.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
            params.height = expandedHeight;
            recyclerView.setLayoutParams(params);
        }
        // A fixed size is reasonable because the container height was pinned to the tallest
        // possible row above.
        recyclerView.setHasFixedSize(true);

        adapter = new ExtendableFilterAdapter(colors, collapsedHeight, expandedHeight);
        adapter.setOnClickListener(ExtendableFilterViewHolder.class, clickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The configured expanded height plus the corner radius on both top and bottom. For example,
     * 100 px with an 8 px radius gives 116 px.
     */
    public int measureExpandedHeight(Context context) {
        final Resources res = context.getResources();
        int offset = res.getDimensionPixelSize(R.dimen.ymnc_attribute_selector_corner_radius);
        return res.getDimensionPixelSize(R.dimen.ymnc_attribute_selector_expanded_height) + offset*2;
    }

    private static class ExtendableFilterViewHolder extends FilterViewHolder {
        private final int collapsedHeight;
        private final int expandedHeight;

        private ExtendableFilterViewHolder(ViewGroup parent, int collapsedHeight, int expandedHeight, ColorScheme color) {
            super(parent, color);
            this.collapsedHeight = collapsedHeight;
            this.expandedHeight = expandedHeight;
        }

        @Override
        public void bind(MNCSndFilter data) {
            super.bind(data);
            // Only RecyclerView layout params are resized. Any other params type keeps whatever
            // height the layout inflated.
            if (itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // The row height switches between the two precomputed values, so rebinding after
                // `setExpanded` is what visibly grows or shrinks a button.
                params.height = data.isExpanded() ? expandedHeight : collapsedHeight;
                itemView.setLayoutParams(params);
            }
        }
    }

    private static class ExtendableFilterAdapter extends FilterAdapter {
        private final int collapsedHeight;
        private final int expandedHeight;

        private ExtendableFilterAdapter(ColorScheme color, int collapsedHeight, int expandedHeight) {
            super(color);
            this.collapsedHeight = collapsedHeight;
            this.expandedHeight = expandedHeight;
        }

        /** Return - {@link ExtendableFilterViewHolder} */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets both heights so that bind can pick one without recomputing
            // resources.
            return new ExtendableFilterViewHolder(parent, collapsedHeight, expandedHeight, colors);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (holder instanceof ExtendableFilterViewHolder) {
                ((ExtendableFilterViewHolder) holder).bind((MNCSndFilter) getData(position));
            }
        }
    }
}
