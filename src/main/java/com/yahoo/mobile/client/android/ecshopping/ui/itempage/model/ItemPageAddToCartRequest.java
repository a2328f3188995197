/*
 * Collects from an ItemPageProduct the values an add-to-cart call needs: the product id, its
 * default shipping id, the selected plain and bundle addon ids, the flash sale search product id,
 * the store id and, for combo packs, each sub-product id with its quantity. The two-argument
 * constructor also attaches a spec chooser result. When that result is present, it supplies the
 * shipping id and the spec id; otherwise the stored shipping id and a spec id of 1 are used.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemPageAddToCartRequest {

    public String id;
    @Nullable
    public SpecChooserResult specChooserResult;

    /**
     * Read through getShippingId, which returns this value only when no spec chooser result is
     * attached.
     */
    private int shippingId;
    public String storeId;

    // addon
    public List<String> addonList = new ArrayList<>();
    public List<String> bundleAddonList = new ArrayList<>();

    // sas
    public String searchProductId;

    /**
     * Stays null unless the product is a combo pack.
     */
    public List<Pair<String, Integer>> comboPackProducts;

    public ItemPageAddToCartRequest(@NonNull ItemPageProduct p) {
        this.id = p.id;
        this.shippingId = p.defaultShippingId;


        // Copies the ids into this request's own lists, so later changes to the product's
        // selection lists do not change the request.
        if (p.addon != null && p.addon.hasSelected()) {
            this.addonList.addAll(p.addon.selectedAddons.addons);
            this.bundleAddonList.addAll(p.addon.selectedAddons.bundleAddons);
        }

         if (p.flashSaleProduct != null) {
            this.searchProductId = p.flashSaleProduct.searchProductId;
        }

        if (p.hasStoreInfo()) {
            this.storeId = p.store.id;
        }

        if (p.isComboPack()) {
            // Each pair holds a sub-product id and its quantity, in the product's sub-product
            // order.
            comboPackProducts = new ArrayList<>(p.subProducts.size());
            for (ItemPageSubProduct sp : p.subProducts) {
                comboPackProducts.add(new Pair<>(sp.id, sp.quantity));
            }
        }
    }

    public ItemPageAddToCartRequest(@NonNull ItemPageProduct p,
                                    @Nullable SpecChooserResult result) {
        // Runs the one-argument constructor first, so every product-derived field is set before
        // the result is attached.
        this(p);
        this.specChooserResult = result;
    }

    @SuppressWarnings("WeakerAccess")
    public int getShippingId() {
        if (specChooserResult != null) {
            return specChooserResult.createShippingId();
        } else {
            return shippingId;
        }
    }

    public int getSpecId() {
        // Falls back to 1 when there is no spec chooser result or its legacy spec list is empty.
        int specId = 1;
        if (specChooserResult != null) {
            SpecChooserResultLegacy resultLegacy = SpecChooserResultLegacy
                    .from(specChooserResult, id);
            List<Integer> specList = resultLegacy.createSpecList();
            if (ArrayUtils.isNotEmpty(specList)) {
                // Takes the last entry of the list; for a spec list [3, 7] the spec id is 7.
                specId = specList.get(specList.size() - 1);
            }
        }
        return specId;
    }
}
