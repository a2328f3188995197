/*
 * Shows a full-screen, untitled, transparent loading dialog from a fixed layout, without dimming
 * what is behind it. The back key can cancel it but outside touches cannot; otherwise the caller
 * must dismiss it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Simple loading dialog fragment. The caller is responsible to dismiss the dialog.
 *
 */
public class ECLoadingDialogFragment extends ECDialogFragment {
    public static final String TAG = ECLoadingDialogFragment.class.getSimpleName();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Don't dim the content behind the loading indicator.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Touches outside the dialog are ignored, while back still cancels it because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shp_fragment_loading_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The size is set in onStart, once the dialog is shown, so the full-screen layout replaces
        // the default window size. getDialog is null when the fragment is not shown as a dialog,
        // and the step is then skipped.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }
}
