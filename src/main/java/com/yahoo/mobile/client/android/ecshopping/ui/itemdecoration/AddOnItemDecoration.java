/*
 * Adds spacing around AddOnSpecialUiModel items in a RecyclerView with a linear layout. The
 * spacing comes from one dimension resource and is set on left, top and right through a
 * CompositeDecoSpace. That object is located for each item before its offsets and paddings are
 * applied.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnSpecialUiModel;

import java.util.HashMap;
import java.util.Map;

public class AddOnItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Maps an item model class to its spacing; a class with no entry gets no offset.
     */
    private Map<Class, CompositeDecoSpace> constrainSpacingMap;

    public AddOnItemDecoration() {
        int spacing = ECShoppingApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.shp_ds_item_spacing);
        constrainSpacingMap = new HashMap<>();
        CompositeDecoSpace compositeDecoSpace = new CompositeDecoSpace()
                .left(spacing)
                .top(spacing)
                .right(spacing);
        constrainSpacingMap.put(AddOnSpecialUiModel.class, compositeDecoSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Other layout managers get no offsets; GridLayoutManager extends LinearLayoutManager, so
        // grids still pass.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        int elePosition = parent.getChildAdapterPosition(view);
        // The adapter must be a DelegationAdapter or the cast fails; items that are null get no
        // offset.
        DelegationAdapter adapter = (DelegationAdapter) parent.getAdapter();
        if (adapter.getItem(elePosition) == null) {
            return;
        }

        Class cls = ((DelegationAdapter) parent.getAdapter()).getItem(elePosition).getClass();

        if (!constrainSpacingMap.containsKey(cls)) {
            return;
        }
        // One shared object is located again for each item, so its position state always describes
        // the item being measured.
        constrainSpacingMap
                .get(cls)
                .locate(parent, elePosition)
                .adjustBounds(outRect)
                .adjustPaddings(view);
    }
}
