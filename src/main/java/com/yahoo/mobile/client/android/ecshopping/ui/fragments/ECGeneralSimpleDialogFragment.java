/*
 * Builds an alert dialog with a title, a message and one to three buttons, configured through
 * fragment arguments set by the newInstance family. onCreateDialog reads those arguments, always
 * adds the positive button, adds the negative button unless single-button mode is set, and adds a
 * neutral button when a nonzero string resource was given. Each click is forwarded, with the
 * auxiliary bundle, to an optional listener. The listener and the positive and negative label ids
 * live only in fields set by setters, so they must be set before the dialog is created and are not
 * kept when the fragment is recreated; the listener is also cleared on dismiss.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ECGeneralSimpleDialogFragment extends ECDialogFragment {

    /**
     * Callback for button clicks. Only the positive handler must be implemented; the negative and
     * neutral handlers default to doing nothing.
     */
    public interface OnSimpleDialogBtnClickListener {
        void onPositiveBtnClick(@Nullable Bundle dataForListener);
        default void onNegativeBtnClick(@Nullable Bundle dataForListener) {
        }
        default void onNeutralBtnClick(@Nullable Bundle dataForListener) {
        }
    }

    static final String ARGUMENT_DIALOG_TITLE = "argument_dialog_title";
    static final String ARGUMENT_DIALOG_CONTENT = "argument_dialog_content";
    // Auxiliary data for the passed listener to handle different actions.
    static final String ARGUMENT_BUNDLE_DATA = "argument_bundle_data";
    /**
     * Key for whether only the positive button is shown.
     */
    static final String ARGUMENT_IS_SINLGE_BTN = "argument_is_single_btn";
    /**
     * Key for the neutral button label; 0 means no neutral button.
     */
    static final String ARGUMENT_NEUTRAL_STRING_RES = "argument_neutral_string_res";

    private String mDialogTitle;
    private String mDialogContent;
    private Bundle mDataForListener;
    private boolean mSingleBtn;

    /**
     * Positive and negative labels default to the confirm and cancel strings. The setters replace
     * them, and only values set before onCreateDialog take effect.
     */
    private int mPositiveBtnStrResourceId = R.string.shp_confirm;
    private int mNegativeButtonStrResourceId = R.string.shp_cancel;
    /**
     * Filled from the arguments in onCreateDialog and left at 0 when no neutral button is wanted.
     */
    private int mNeutralButtonStrResourceId;

    /**
     * Not stored in the arguments, so a recreated fragment has no listener until one is set again.
     */
    private OnSimpleDialogBtnClickListener mListener;

    /**
     * Passes 0 as the neutral resource, so dialogs from this overload never get a neutral button.
     */
    public static ECGeneralSimpleDialogFragment newInstance(String dialogTitle,
                                                     String dialogContent,
                                                     boolean singleBtn,
                                                     Bundle dataForListener) {
        return newInstance(dialogTitle, dialogContent, singleBtn, dataForListener, 0);
    }

    public static ECGeneralSimpleDialogFragment newInstanceWithDoubleBtn(String dialogTitle,
                                                                  String dialogContent) {
        // Positive and negative buttons, with no auxiliary data for the listener.
        return newInstanceWithDoubleBtn(dialogTitle, dialogContent, null);
    }

    public static ECGeneralSimpleDialogFragment newInstanceWithDoubleBtn(String dialogTitle,
                                                                  String dialogContent,
                                                                  Bundle dataForListener) {
        return newInstance(dialogTitle, dialogContent, false, dataForListener);
    }

    public static ECGeneralSimpleDialogFragment newInstanceWithSingleBtn(String dialogTitle,
                                                                  String dialogContent) {
        return newInstanceWithSingleBtn(dialogTitle, dialogContent, null);
    }

    public static ECGeneralSimpleDialogFragment newInstanceWithSingleBtn(String dialogTitle,
                                                                  String dialogContent,
                                                                  Bundle dataForListener) {
        return newInstance(dialogTitle, dialogContent, true, dataForListener);
    }

    /**
     * Positive, negative and neutral buttons. The neutral label comes from the given resource,
     * which must be nonzero for the button to appear.
     */
    public static ECGeneralSimpleDialogFragment newInstanceWithTripleBtn(String dialogTitle,
                                                                         String dialogContent,
                                                                         @StringRes int neutralStrResId) {
        return newInstance(dialogTitle, dialogContent, false, null, neutralStrResId);
    }

    /**
     * Packs every option into the arguments bundle so it survives recreation. A null
     * dataForListener is stored as null and later reaches the listener as null.
     */
    public static ECGeneralSimpleDialogFragment newInstance(String dialogTitle,
                                                             String dialogContent,
                                                             boolean singleBtn,
                                                             Bundle dataForListener,
                                                             @StringRes int neutralStrResId) {
        ECGeneralSimpleDialogFragment dialogFragment = new ECGeneralSimpleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_DIALOG_TITLE, dialogTitle);
        bundle.putString(ARGUMENT_DIALOG_CONTENT, dialogContent);
        bundle.putBoolean(ARGUMENT_IS_SINLGE_BTN, singleBtn);
        bundle.putBundle(ARGUMENT_BUNDLE_DATA, dataForListener);
        bundle.putInt(ARGUMENT_NEUTRAL_STRING_RES, neutralStrResId);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * The click dispatchers do nothing when no listener was set or after onDismiss has cleared it.
     */
    private void dispatchPositiveClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            mListener.onPositiveBtnClick(mDataForListener);
        }
    }

    private void dispatchNegativeClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            mListener.onNegativeBtnClick(mDataForListener);
        }
    }

    private void dispatchNeutralClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            mListener.onNeutralBtnClick(mDataForListener);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes arguments are present, which every factory here ensures.
        mDialogTitle = getArguments().getString(ARGUMENT_DIALOG_TITLE);
        mDialogContent = getArguments().getString(ARGUMENT_DIALOG_CONTENT);
        mDataForListener = getArguments().getBundle(ARGUMENT_BUNDLE_DATA);
        mSingleBtn = getArguments().getBoolean(ARGUMENT_IS_SINLGE_BTN);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(mDialogTitle)
                .setMessage(mDialogContent)
                .setPositiveButton(mPositiveBtnStrResourceId,
                        (dialog, which) -> dispatchPositiveClick(dialog, which));
        // Single-button mode drops only the negative button; a neutral button can still be added
        // below.
        if (!mSingleBtn) {
            dialogBuilder.setNegativeButton(mNegativeButtonStrResourceId,
                            (dialog, which) -> dispatchNegativeClick(dialog, which));
        }
        mNeutralButtonStrResourceId = getArguments().getInt(ARGUMENT_NEUTRAL_STRING_RES);
        // Example: newInstanceWithTripleBtn with a valid resource id adds a third button, while
        // the other factories pass 0 and skip it.
        if (mNeutralButtonStrResourceId != 0) {
            dialogBuilder.setNeutralButton(mNeutralButtonStrResourceId,
                            (dialog, which) -> dispatchNeutralClick(dialog, which));
        }

        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the listener on dismiss means later clicks reach no one and the fragment no
        // longer refers to it.
        mListener = null;
    }

    /**
     * Must be called before the dialog is created; a later call does not change a button that is
     * already shown.
     */
    public void setNegativeButtonStrResourceId(int negativeButtonStrResourceId) {
        this.mNegativeButtonStrResourceId = negativeButtonStrResourceId;
    }

    public void setPositiveBtnStrResourceId(int positiveBtnStrResourceId) {
        this.mPositiveBtnStrResourceId = positiveBtnStrResourceId;
    }

    public void setSimpleDialogBtnClickListener(OnSimpleDialogBtnClickListener listener) {
        this.mListener = listener;
    }
}
