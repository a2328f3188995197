package com.yahoo.mobile.client.android.ecstore.ui.adapters;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecstore.models.ECGroups;
import com.yahoo.mobile.client.android.ecstore.models.ECStore;
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail;

/**
 * What the promotion page's header shows: the promotion, its booth and its category strip (with
 * the selected category). Each part has a dirty flag: the header view holder pushes a part to its
 * layout only while its flag is set, then clears it.
 */
public class PromotionHeaderData {

    @Nullable
    private ECGroups categories;
    private int categorySelectIndex;
    @Nullable
    private PromotionDetail promotionDetails;
    @Nullable
    private ECStore store;
    private boolean categoriesDirty;
    private boolean promotionDetailsDirty;
    private boolean storeDirty;

    @Nullable
    public ECGroups getCategories() {
        return categories;
    }

    public void setCategories(@Nullable ECGroups categories) {
        this.categories = categories;
    }

    public int getCategorySelectIndex() {
        return categorySelectIndex;
    }

    public void setCategorySelectIndex(int categorySelectIndex) {
        this.categorySelectIndex = categorySelectIndex;
    }

    @Nullable
    public PromotionDetail getPromotionDetails() {
        return promotionDetails;
    }

    public void setPromotionDetails(@Nullable PromotionDetail promotionDetails) {
        this.promotionDetails = promotionDetails;
    }

    @Nullable
    public ECStore getStore() {
        return store;
    }

    public void setStore(@Nullable ECStore store) {
        this.store = store;
    }

    public boolean isCategoriesDirty() {
        return categoriesDirty;
    }

    public void setCategoriesDirty(boolean categoriesDirty) {
        this.categoriesDirty = categoriesDirty;
    }

    public boolean isPromotionDetailsDirty() {
        return promotionDetailsDirty;
    }

    public void setPromotionDetailsDirty(boolean promotionDetailsDirty) {
        this.promotionDetailsDirty = promotionDetailsDirty;
    }

    public boolean isStoreDirty() {
        return storeDirty;
    }

    public void setStoreDirty(boolean storeDirty) {
        this.storeDirty = storeDirty;
    }
}
