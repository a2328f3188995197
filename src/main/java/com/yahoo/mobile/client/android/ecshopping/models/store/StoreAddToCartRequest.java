/*
 * Builds an add-to-cart request from product details and an optional spec choice. The spec id is
 * resolved once, in the constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class StoreAddToCartRequest {

    public String productId;
    public String storeId;
    public int specId;
    public List<String> addonList;

    public StoreAddToCartRequest(@NonNull ESProductDetails productDetails,
                                 @Nullable SpecChooserResult specChooserResult) {
        this.productId = productDetails.productId;
        this.storeId = productDetails.getStoreId();
        // Must run after productId is assigned, because getSpecId passes that field to
        // SpecChooserResultLegacy.from.
        this.specId = getSpecId(specChooserResult);
    }

    /**
     * Defaults to 1 when there is no chooser result or the spec list is empty. Otherwise it takes
     * the last id in the list, so [3, 7, 12] yields 12.
     */
    private int getSpecId(@Nullable SpecChooserResult specChooserResult) {
        int specId = 1;
        if (specChooserResult != null) {
            List<Integer> specIdList = SpecChooserResultLegacy.from(specChooserResult, productId).createSpecList();
            if (ArrayUtils.isNotEmpty(specIdList)) {
                specId = specIdList.get(specIdList.size() - 1);
            }
        }
        return specId;
    }
}
