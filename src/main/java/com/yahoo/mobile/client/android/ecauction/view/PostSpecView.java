/*
 * Declares the spec editing screen: confirming or clearing specs, dialogs for going back, edit
 * mode and clear-all, button states, scrolling, dismissal and list submission.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.List;

public interface PostSpecView{
    void onSpecConfirmed();

    void clearAllSpec();

    void showBackDialog();

    void scrollToPosition(int position);

    void showEditModeDialog();

    void showClearAllDialog();

    void setConfirmButtonStatus(boolean enabled);

    void setAddSpecOptionButtonStatus(boolean enabled);

    void dismiss();

    /**
     * The list is typed List<Object>, so rows of different model types can be submitted together;
     * the argument must not be null.
     */
    void submitList(@NonNull List<Object> bindDataList);

    void showToast(@StringRes int resId);
}
