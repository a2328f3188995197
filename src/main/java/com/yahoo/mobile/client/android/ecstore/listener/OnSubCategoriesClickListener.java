package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FlatSubCategoriesButtonViewHolder;
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SubCategoryViewHolder;

/**
 * Shared collection view listener for any collection view, contains sub category view holders
 */
public interface OnSubCategoriesClickListener{
    void onProductCategoryClicked(SubCategoryViewHolder viewHolder);

    /**
     * Flattened categories report an index and the category rather than a view holder.
     */
    void onFlattenCategoryClicked(int index, IProductListCategory category);

    void onFlattenCategoryButtonClicked(FlatSubCategoriesButtonViewHolder viewHolder);

    /**
     * Takes no arguments. Called when the flattened category list is displayed.
     */
    void onFlattenCategoryListDisplay();
}
