/*
 * Holds the group title shown above a set of add-on products, built by fromDataModel from an
 * ItemPageAddonProduct and drawn with the add-on header list layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;

public class AddOnHeaderUiModel implements DiffAbleUiModel {
    public String header;
    /**
     * Every instance gets the class name as its id, so any two headers report equal ids.
     */
    private String id = getClass().getName();

    @NonNull
    public static AddOnHeaderUiModel fromDataModel(@Nullable ItemPageAddonProduct addonProduct) {
        AddOnHeaderUiModel addOnProductUiModel = new AddOnHeaderUiModel();
        // A null product still yields a model, with header left null.
        if (addonProduct == null) {
            return addOnProductUiModel;
        }
        addOnProductUiModel.header = addonProduct.groupTitle;
        return addOnProductUiModel;
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_addon_header;
    }
}
