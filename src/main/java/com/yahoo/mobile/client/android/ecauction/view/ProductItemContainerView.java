/*
 * Declares the container around a product page. It covers footer visibility and status, opening
 * the post editor, a channel dialog or other fragments, a delete confirmation dialog, the
 * immediate-bid confirmation, menu item states, like status and error or notice messages.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;

import java.util.List;

public interface ProductItemContainerView {

    void setProductFooterVisibility(boolean isVisible);

    void showChannelFragment(@NonNull final DialogFragment channelFragment);

    /**
     * mode is a plain int passed along with a non-null product detail; its allowed values are not
     * constrained by this interface.
     */
    void showMainPostFragment(int mode, @NonNull final ECProductDetail productDetail);

    void closeOnMenuDeleteClickedConfirmDialog();

    void showOnMenuDeleteClickedConfirmDialog();

    /**
     * Shows a modal through the child fragment manager, whereas pushFragment takes an AucFragment.
     */
    void showFragmentWithinChildFragmentManager(@NonNull final ECModalDialogFragment fragment);

    void pushFragment(@NonNull final AucFragment aucFragment);

    void showRestrictedContentPolicyFragment();

    void showBidImmediateConfirmDialog(@NonNull final ECProductDetail productDetail);

    void setLiveCandidateListMenuItemActivatedState(boolean isActivated);

    void setCartMenuItemVisibility(boolean isVisible);

    void setStatusOfFooter(ECProductDetail productDetail);

    void setProductLikeEventListener(@NonNull final ECProductDetail productDetail);

    /**
     * success reports the like outcome, and productId may be null.
     */
    void setProductLikeStatus(boolean success, @Nullable final String productId);

    void showNonexistentMessage();

    void showIllegalMessage();

    void setFooterActionSuspended();

    /**
     * Errors that come with a list of ECError go here; showWithCommonError covers failures without
     * details.
     */
    void showWithHandledError(final List<ECError> errorList);

    void showWithCommonError();

    void showToast(@StringRes int resId);

    /**
     * Takes a non-null title and the maximum image count to state in the dialog.
     */
    void showImagesExceedLimitDialog(@NonNull final String title, int maxSize);
}
