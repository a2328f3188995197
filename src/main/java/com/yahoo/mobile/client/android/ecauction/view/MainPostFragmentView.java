/*
 * Declares the display operations for a form that builds an item listing from a PostDataModel.
 * Most fields (category, intro, location, delivery, shipping date, payment) get a set of calls:
 * one shows or hides the field's label, one switches its indicator between normal and error, and
 * one sets a description. Opening a field's sub-screen passes the same non-null PostDataModel
 * along, and delivery and payment also take an ECAllStoreSetting. Further calls cover photo upload
 * and limits, the confirm button, the policy checkbox, the spec row and the outcome of submitting
 * the item.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting;
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;

import java.util.List;
import java.util.Set;

public interface MainPostFragmentView {
    Context getContext();

    void pushCategoryPickerFragment(@NonNull final PostDataModel postDataModel);

    void showIntroFragment(@NonNull final PostDataModel postDataModel);

    void showQuantityFieldName(final boolean isShown);

    void showLocationFieldName(final boolean isShown);

    void showLocationFragment(@NonNull final PostDataModel postDataModel);

    void showDeliveryPickerFragment(@NonNull final ECAllStoreSetting allStoreData, @NonNull final PostDataModel postDataModel);

    void showDeliveryFieldName(final boolean isShown);

    /**
     * Indicator setters take isError, and passing false is how a field flagged earlier is returned
     * to its normal state; no separate clear call is declared for these indicators.
     */
    void setDeliveryIndicator(final boolean isError);

    void setDeliveryDesc(@NonNull final CharSequence desc);

    void showDeliveryDateFragment(@NonNull final PostDataModel postDataModel);

    void showShippingDateFieldName(final boolean isShown);

    void setShippingDateIndicator(final boolean isError);

    void setShippingDateDesc(@NonNull final CharSequence desc);

    void showPostPaymentFragment(@NonNull final ECAllStoreSetting allStoreData, @NonNull final PostDataModel postDataModel);

    void showPaymentFieldName(final boolean isShown);

    void setPaymentIndicatorState(final boolean isError);

    /**
     * The payment icon setters take an int rather than a boolean, so callers pass one of
     * android.view.View's visibility constants (VISIBLE, INVISIBLE, GONE) for each icon on its
     * own.
     */
    void setCashIconVisibility(final int visibility);

    void setPostIconVisibility(final int visibility);

    void setHiLifeIconVisibility(final int visibility);

    void setFamiIconVisibility(final int visibility);

    void setCreditCardIconVisibility(final int visibility);

    void setSevenIconVisibility(final int visibility);

    /**
     * Submit failures come through separate entry points: this one with a non-null ECError,
     * handleSubmitItemCommonError with no detail, handleSubmitItemNetworkError for network
     * failures, and handleSubmitItemWssidError further down with a message string.
     */
    void handleSubmitItemError(@NonNull final ECError error);

    void handleSubmitItemCommonError();

    void handleSubmitItemNetworkError();

    void updatePhotosLimit(int limit);

    void uploadImage(@NonNull final ECEditPhoto ecEditPhoto);

    void cancelUploadTaskByPath(@NonNull final String path);

    /**
     * Unlike the other PostDataModel parameters in this interface, postData here has no nullness
     * annotation.
     */
    void startPosting(final PostDataModel postData);

    void updatePhotoUploadingStatus();

    void activateConfirmButton(boolean isActivated);

    void showAlertMsg(@NonNull final String msg);

    void setPriceNumber(@Nullable final String price);

    void showCategoryLockView();

    void hidePaymentIcons();

    /**
     * Takes the enabled payment keys as a Set, so duplicates cannot be passed; hidePaymentIcons is
     * the argument-free way to hide them.
     */
    void setPaymentIcons(final Set<String> payments);

    void enableCategoryClick(final boolean isEnable);

    void showPriceFieldName(final boolean isShown);

    void showCategoryFieldName(final boolean isShown);

    void showIntroFieldName(final boolean isShown);

    void setCategoryIndicatorState(final boolean isError);

    /**
     * setCategoryDesc is the only description setter here that accepts null; the other description
     * setters require a non-null value.
     */
    void setCategoryDesc(@Nullable final CharSequence desc);

    void setIntroIndicatorState(final boolean isError);

    void setIntroDesc(@NonNull final CharSequence desc);

    void setLocationIndicatorState(final boolean isError);

    void setLocationDesc(@NonNull final CharSequence desc);

    void setQuantityNumber(int count);

    void updateHeaderPhotos(List<ECEditPhoto> images);

    void onRetryUploadingViewClicked(View view);

    void handleSubmitItemWssidError(@NonNull final String errorMsg);

    void handleSubmitItemSuccess(@NonNull final String itemId);

    void setPolicyCheckBoxState(final boolean checked);

    void enableSpecView();

    void disableSpecView();

    void setSpecDesc(@NonNull final String desc);

    /**
     * setSpecDesc forbids null, so resetting the spec text goes through this call instead of
     * passing null.
     */
    void clearSpecDesc();

    void setSpecQuantity(int quantity);

    /**
     * isFromSpecView tells the spec editor which entry point opened it, alongside the non-null
     * model.
     */
    void showItemSpecFragment(@NonNull final PostDataModel postDataModel, final boolean isFromSpecView);
}
