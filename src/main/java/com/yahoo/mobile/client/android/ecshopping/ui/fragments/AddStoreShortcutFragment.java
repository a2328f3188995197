/*
 * Shows a yes/no alert asking whether to add a store shortcut and reports the choice to one
 * registered Listener. The positive button calls onAddStoreShortcut and the negative button calls
 * onCanceled.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class AddStoreShortcutFragment extends ECDialogFragment {

    /**
     * Callbacks for the two dialog buttons. Dismissing the dialog without pressing a button calls
     * neither.
     */
    public interface Listener {

        void onAddStoreShortcut();

        void onCanceled();
    }

    /**
     * Set through setOnAddStoreShortcutListener. While it is null, pressing a button only closes
     * the dialog.
     */
    private Listener mListener;

    private void onCanceledClick(DialogInterface dialog, int whichButton) {
        if (mListener != null) {
            mListener.onCanceled();
        }
    }

    private void onAddStoreShortcutClick(DialogInterface dialog, int whichButton) {
        if (mListener != null) {
            mListener.onAddStoreShortcut();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.shp_store_shortcut_reminder_title)
                .setMessage(R.string.shp_store_shortcut_reminder_message)
                .setNegativeButton(android.R.string.no,
                        (dialog, which) -> onCanceledClick(dialog, which))
                .setPositiveButton(android.R.string.yes,
                        (dialog, which) -> onAddStoreShortcutClick(dialog, which))
                .create();
    }

    public void setOnAddStoreShortcutListener(Listener listener) {
        mListener = listener;
    }
}
