/*
 * A dialog that asks to confirm and reports which of two buttons was pressed. newInstance stores
 * the four texts in the fragment's arguments, so the system can rebuild the dialog after the
 * activity is recreated. The listener lives only in a field and has to be set again after a
 * rebuild. onCreateDialog reads the texts back and wires each button to the listener.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A confirmation dialog: title, text, a positive and a negative action, told to its listener. */
public class GenericConfirmationDialogFragment extends DialogFragment {

    public interface ConfirmationDialogActionListener {
        void onPositiveAction();

        void onNegativeAction();
    }

    private ConfirmationDialogActionListener listener;

    /**
     * Each text is stored in the argument Bundle rather than a field, so it survives the fragment
     * being recreated.
     */
    public static GenericConfirmationDialogFragment newInstance(String title, String text, String positiveAction,
                                                                String negativeAction,
                                                                ConfirmationDialogActionListener listener) {
        GenericConfirmationDialogFragment fragment = new GenericConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("argsTitle", title);
        args.putString("argsText", text);
        args.putString("argsPositive", positiveAction);
        args.putString("argsNegative", negativeAction);
        fragment.setArguments(args);
        // The listener is not saved with the arguments and is lost on recreation.
        fragment.setListener(listener);
        return fragment;
    }

    /** The listener, set again when the activity is recreated (the dialog itself is restored without it). */
    public void setListener(ConfirmationDialogActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the fragment was created without arguments, as happens when newInstance is
        // bypassed.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("argsTitle"))
                .setMessage(args.getString("argsText"))
                .setPositiveButton(args.getString("argsPositive"), (DialogInterface d, int w) -> {
                    // The null check covers a restored dialog whose listener was not set again:
                    // the button still closes the dialog, but nobody is told.
                    if (listener != null) listener.onPositiveAction();
                })
                .setNegativeButton(args.getString("argsNegative"), (DialogInterface d, int w) -> {
                    if (listener != null) listener.onNegativeAction();
                })
                .create();
    }
}
