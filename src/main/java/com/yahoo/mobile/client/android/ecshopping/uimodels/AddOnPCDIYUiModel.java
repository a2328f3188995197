/*
 * Turns one ItemPageAddonProduct into the row data for a PC-DIY add-on list item: image, whether
 * the image can be tapped, title and a formatted price. fromDataModel fills the fields once, and
 * the view reads them through the public fields and getViewType.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

public class AddOnPCDIYUiModel implements DiffAbleUiModel {
    public String imgUrl;
    public boolean isImgClickable;
    public String title;
    public String price;
    /**
     * Never set by fromDataModel, so it starts false and is left for the list code to toggle.
     */
    public boolean checked;
    /**
     * The class name is the id, so all PC-DIY rows share the same id.
     */
    private String id = getClass().getName();

    @NonNull
    public static AddOnPCDIYUiModel fromDataModel(@Nullable ItemPageAddonProduct addonProduct) {
        AddOnPCDIYUiModel addOnProductUiModel = new AddOnPCDIYUiModel();
        // A null product gives an empty model whose strings are null and whose flags are false.
        if (addonProduct == null) {
            return addOnProductUiModel;
        }
        addOnProductUiModel.imgUrl = addonProduct.imageUrl;
        addOnProductUiModel.isImgClickable = addonProduct.isDetailPageAvailable;
        addOnProductUiModel.title = addonProduct.title;
        // The raw price goes through StringUtils.getPrice, so the field holds display text rather
        // than the source value.
        addOnProductUiModel.price = StringUtils.getPrice(addonProduct.price);
        return addOnProductUiModel;
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_addon_pcdiy_product;
    }
}
