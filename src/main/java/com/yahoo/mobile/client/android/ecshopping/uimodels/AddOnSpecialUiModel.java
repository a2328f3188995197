/*
 * Builds the row data for a special add-on product, like the PC-DIY row but with an extra spec
 * line. The spec line is made by concatenating the spec group title with the variant titles.
 * Everything is filled in a single fromDataModel call, and the list layout is picked by
 * getViewType.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.List;

public class AddOnSpecialUiModel implements DiffAbleUiModel {
    public String imgUrl;
    public boolean isImgClickable;
    public String title;
    public String spec;
    public String price;
    /**
     * Starts false and is never set here, so selection state is owned by the caller.
     */
    public boolean checked;
    private String id = getClass().getName();

    @NonNull
    public static AddOnSpecialUiModel fromDataModel(@NonNull Context context, @Nullable ItemPageAddonProduct addonProduct) {
        AddOnSpecialUiModel addOnProductUiModel = new AddOnSpecialUiModel();
        // A null product returns an empty model, and spec stays null.
        if (addonProduct == null) {
            return addOnProductUiModel;
        }
        addOnProductUiModel.imgUrl = addonProduct.imageUrl;
        addOnProductUiModel.isImgClickable = addonProduct.isDetailPageAvailable;
        addOnProductUiModel.title = addonProduct.title;
        addOnProductUiModel.price = StringUtils.getPrice(addonProduct.price);
        // spec and spec.specs are dereferenced without null checks, so they are read only after
        // hasSpec() returns true; otherwise spec stays null.
        if (addonProduct.hasSpec()) {
            // The group title is written first with no separator before the first variant, e.g.
            // title "Color:" and variants "Red", "Blue" give "Color:Red、Blue".
            StringBuilder specBuilder = new StringBuilder(addonProduct.spec.title);
            List<ItemPageVariant> specs = addonProduct.spec.specs;
            int specsSize = specs.size();
            for (int i = 0; i < specsSize; i++) {
                // The separator is added only when i < specsSize - 1, so there is no trailing "、",
                // and a single variant adds none at all.
                specBuilder.append(specs.get(i).title).append(i < specsSize - 1 ? "、" : "");
            }
            addOnProductUiModel.spec = specBuilder.toString();
        }
        return addOnProductUiModel;
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_addon_special_product;
    }
}
