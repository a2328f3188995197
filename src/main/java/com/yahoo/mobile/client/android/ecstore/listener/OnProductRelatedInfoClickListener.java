/*
 * Callbacks for related-info rows, one method for each kind of row. Each method receives the view
 * holder that was clicked, so a single implementer can tell which row fired and read from its
 * holder.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductRelatedInfoViewHolder;

/**
 * Shared listener for any collection view that contains related info view holders
 */
public interface OnProductRelatedInfoClickListener {
    void onRelatedInfoStoreQnaClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoFreebiesClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoAddonClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoProductQnaClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoPayTypeClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoVoucherInstructionClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoShoppingGuideClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoShareClicked(ProductRelatedInfoViewHolder viewHolder);
    void onRelatedInfoProductDetailsClicked(ProductRelatedInfoViewHolder viewHolder);
}
