package com.yahoo.mobile.client.android.ecauction.view;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory;

/**
 * Screen contract of the live category picker: the categories keyed by id, the checked option and
 * the confirm button's state.
 */
public interface LivePostCategorySelectView {
    void updateCategories(@NonNull SparseArray<ECLiveCategory> categories);

    void setSelectedOption(int categoryId);

    void setConfirmButtonActivated(boolean activate);

    void onSelectedLiveCategoryConfirmed(@Nullable ECLiveCategory category);

    void showError(Throwable throwable);
}
