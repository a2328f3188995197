/*
 * Keeps one list of chosen products and republishes that same list object through the LiveData
 * after each add, replace, remove or clear. Lookups go by product id through indexOf. Each chosen
 * product is wrapped in SelectedProduct, which serves as both the selection and the promotion
 * product and resolves spec names and limits from the product's own spec data.
 */
package com.yahoo.mobile.client.android.ecshopping.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSelectedPromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSubProductDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The products chosen on an NSM page, each with its spec ids, in the order they were chosen. A
 * product is chosen at most once; choosing it again replaces its specs.
 */
public class NSMViewModel extends ViewModel {

    /**
     * Order is the order of first choice; a replaced product keeps its slot.
     */
    private final List<ECSelectedPromotionProduct> mSelectedProducts = new ArrayList<>();
    private final MutableLiveData<List<ECSelectedPromotionProduct>> mSelectedLiveData = new MutableLiveData<>();

    public LiveData<List<ECSelectedPromotionProduct>> getSelectedLiveData() {
        return mSelectedLiveData;
    }

    /**
     * Returns the backing list itself, so it reflects later changes made through this model.
     */
    @NonNull
    public List<ECSelectedPromotionProduct> getSelectedProducts() {
        return mSelectedProducts;
    }

    public boolean isSelected(ECProduct product) {
        return indexOf(product) >= 0;
    }

    /**
     * For example, choosing A, then B, then A again with other specs leaves [A with its new specs,
     * B]. Like any LiveData setValue, this must run on the main thread.
     */
    public void addSelectedProduct(@NonNull ECProduct product, @Nullable List<Integer> specList) {
        int index = indexOf(product);
        SelectedProduct selected = new SelectedProduct(product, specList);
        if (index >= 0) {
            mSelectedProducts.set(index, selected);
        } else {
            mSelectedProducts.add(selected);
        }
        mSelectedLiveData.setValue(mSelectedProducts);
    }

    /**
     * Removing a product that isn't chosen changes nothing and notifies no observer.
     */
    public void removeSelectedProduct(ECProduct product) {
        int index = indexOf(product);
        if (index >= 0) {
            mSelectedProducts.remove(index);
            mSelectedLiveData.setValue(mSelectedProducts);
        }
    }

    public void clearSelectedProducts() {
        mSelectedProducts.clear();
        mSelectedLiveData.setValue(mSelectedProducts);
    }

    /**
     * Linear scan matching each chosen product's id against product.id; -1 when absent.
     */
    private int indexOf(ECProduct product) {
        for (int i = 0; i < mSelectedProducts.size(); i++) {
            if (mSelectedProducts.get(i).getProduct().getId().equals(product.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A chosen product; its specs are matched by id among the product's first-level specs.
     */
    private static class SelectedProduct implements ECSelectedPromotionProduct,
            ECSelectedPromotionProduct.ECPromotionProduct {
        private final ECProduct mProduct;
        private final List<Integer> mSpecList;

        SelectedProduct(ECProduct product, @Nullable List<Integer> specList) {
            mProduct = product;
            // The given list is copied, so later edits by the caller don't change the choice; null
            // becomes an empty list.
            mSpecList = specList != null ? new ArrayList<>(specList) : Collections.emptyList();
        }

        /**
         * The wrapper is its own promotion product, so the id and spec lookups below answer for
         * it.
         */
        @Override
        public ECPromotionProduct getProduct() {
            return this;
        }

        /**
         * -1 when the product has no spec.
         */
        @Override
        public int getSelectedSpec() {
            // Only the first spec id counts here; getSelectedSpecList gives them all.
            return mSpecList.isEmpty() ? -1 : mSpecList.get(0);
        }

        @Override
        public List<Integer> getSelectedSpecList() {
            return mSpecList;
        }

        @Override
        public String getId() {
            return mProduct.id;
        }

        @Override
        public String getSpecCategory() {
            return mProduct.extra != null && mProduct.extra.spec != null ? mProduct.extra.spec.title : null;
        }

        /**
         * An unknown spec id gives an empty name rather than null.
         */
        @Override
        public String getSpecName(int specId) {
            ECSubProductDetails spec = findSpec(specId);
            return spec != null ? spec.title : "";
        }

        /**
         * An unknown spec id gives a limit of 0.
         */
        @Override
        public int getPurchaseLimit(int specId) {
            ECSubProductDetails spec = findSpec(specId);
            return spec != null ? spec.purchaseLimit : 0;
        }

        /**
         * Spec ids are ints here but strings in the product data, so 12 matches only the spec
         * whose id is "12"; a missing extra, spec or spec list gives null.
         */
        @Nullable
        private ECSubProductDetails findSpec(int specId) {
            if (mProduct.extra == null || mProduct.extra.spec == null || mProduct.extra.spec.subProduct == null) {
                return null;
            }
            for (ECSubProductDetails spec : mProduct.extra.spec.subProduct) {
                if (String.valueOf(specId).equals(spec.id)) {
                    return spec;
                }
            }
            return null;
        }
    }
}
