/*
 * Adds spacing to account-screen items laid out by a GridLayoutManager, choosing a spacing set by
 * the runtime class of each adapter item. A private CompositeDecoSpace holds the sizes for one
 * class and records where the current item sits in its row. getItemOffsets first fetches span info
 * for the position, then copies the computed sizes into outRect. The constructor builds one
 * instance per listed class, so all items of that class share it, and its position state is
 * overwritten on each call before it is read.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeDividerUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikePromotionItemUiModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Item Decoration for MyAccount view.
 */
public class MyAccountItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Keyed by exact runtime class, so a subclass of a listed model gets no entry.
     */
    private Map<Class, CompositeDecoSpace> constrainSpacingMap;

    // grid span item decoration
    private class CompositeDecoSpace {
        private int top;
        private int left;
        private int right;
        private int bottom;
        private int middle;
        /**
         * Written by fetchSpanInfo and read only there.
         */
        private int mSpanCount;

        /**
         * Starts as FULL, so before fetchSpanInfo runs, left() and right() return the configured
         * outer sizes.
         */
        private Locate locate;
        public CompositeDecoSpace() {
            locate = Locate.FULL;
        }

        /**
         * Each setter returns this so sizes can be chained at construction; any size that is never
         * set stays 0.
         */
        public CompositeDecoSpace left(int size) {
            this.left = size;
            return this;
        }

        public CompositeDecoSpace right(int size) {
            this.right = size;
            return this;
        }

        public CompositeDecoSpace bottom(int size) {
            this.bottom = size;
            return this;
        }

        public CompositeDecoSpace top(int size) {
            this.top = size;
            return this;
        }

        public CompositeDecoSpace middle(int size) {
            this.middle = size;
            return this;
        }

        /**
         * Classifies the item by its span index and where its span ends. With 2 spans and span
         * size 1, index 0 ends at 1 and becomes LEFT, while index 1 ends at 2 and becomes RIGHT.
         * An item of span 2 at index 0 fills the row and is FULL. With 3 spans, an item of size 1
         * at index 1 is MIDDLE. The cast relies on getItemOffsets having checked for a
         * GridLayoutManager.
         */
        public void fetchSpanInfo(RecyclerView parent, int itemPosition) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            mSpanCount = layoutManager.getSpanCount();

            final int itemSpanSize = layoutManager.getSpanSizeLookup().getSpanSize(itemPosition);
            final int itemSpanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(itemPosition, mSpanCount);

            if (itemSpanIndex == 0 && itemSpanIndex + itemSpanSize != mSpanCount) { // left
                this.locate = Locate.LEFT;
            } else if (itemSpanIndex != 0 && itemSpanIndex + itemSpanSize == mSpanCount) { // right
                this.locate = Locate.RIGHT;
            } else if (itemSpanIndex != 0 && itemSpanIndex + itemSpanSize != mSpanCount) { // middle
                this.locate = Locate.MIDDLE;
            } else { // full
                this.locate = Locate.FULL;
            }
        }

        public int top() {
            return this.top;
        }

        public int left() {
            // Inner edges get half the middle size so that two neighbours together leave one full
            // middle gap. With left 8 and middle 8, a LEFT item gets left 8 and right 4, and the
            // RIGHT item beside it gets left 4 and right 8, leaving 8 px between them.
            return (locate == Locate.RIGHT || locate == Locate.MIDDLE) ? middle / 2 : left;
        }

        public int right() {
            return (locate == Locate.LEFT || locate == Locate.MIDDLE) ? middle / 2 : right;
        }

        public int bottom() {
            return this.bottom;
        }

        public int middle() {
            return this.middle;
        }
    }

    /**
     * Where an item sits in its grid row, as set by fetchSpanInfo.
     */
    private enum Locate {
        FULL, LEFT, MIDDLE, RIGHT
    }

    public MyAccountItemDecoration(Context context) {
        final int rowSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_myaccount_row_spacing);
        final int horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s);
        final int middleSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s);
        final int bottomSpacing = context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s);

        constrainSpacingMap = new HashMap<>();
        // Row-type models only get a top gap. Their left, right and middle stay 0, so their sides
        // are 0 in any position.
        constrainSpacingMap.put(ChannelEntryUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(TargetingUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(RepurchaseProductsUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(YouMayLikeDividerUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(YouMayLikeItemUiModel.class, new CompositeDecoSpace()
            .left(horizontalSpacing).middle(middleSpacing).right(horizontalSpacing).bottom(bottomSpacing));
        // No middle size is set here, so a promotion item's inner edges get 0 and only its outer
        // edges get the horizontal margin.
        constrainSpacingMap.put(YouMayLikePromotionItemUiModel.class, new CompositeDecoSpace()
            .left(horizontalSpacing).right(horizontalSpacing).bottom(bottomSpacing));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Non-grid layouts get no offsets. This check also protects the GridLayoutManager cast in
        // fetchSpanInfo.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // The adapter must be a DelegationAdapter for the cast to succeed; positions with a null
        // model are left undecorated.
        if (((DelegationAdapter)parent.getAdapter()).getItem(itemPosition) == null) {
            return;
        }
        Class itemClass = ((DelegationAdapter)parent.getAdapter()).getItem(itemPosition).getClass();
        if (!constrainSpacingMap.containsKey(itemClass)) {
            return;
        }
        CompositeDecoSpace targetSpace = constrainSpacingMap.get(itemClass);
        // Must run before the getters below, because left() and right() depend on the locate value
        // it stores for this position.
        targetSpace.fetchSpanInfo(parent, itemPosition);
        outRect.left = targetSpace.left();
        outRect.top = targetSpace.top();
        outRect.right = targetSpace.right();
        outRect.bottom = targetSpace.bottom();
    }
}
