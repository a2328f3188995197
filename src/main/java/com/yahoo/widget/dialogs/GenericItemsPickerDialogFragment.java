/*
 * A list dialog that reports the picked item's position, or a cancel, to its listener. The title
 * and items come from the arguments "argsTitle" and "argsChoiceItems", which must be set before
 * showing. The listener is kept only in a field, so a recreated dialog reports nothing until it is
 * set again.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A dialog that offers a list of choices (arguments "argsTitle" and "argsChoiceItems") and tells which was picked. */
public class GenericItemsPickerDialogFragment extends DialogFragment {

    public interface ItemsPickedListener {
        void onItemPicked(int position);

        void onCancel();
    }

    /**
     * Not saved with the fragment's state; after recreation it is null until setListener is
     * called.
     */
    private ItemsPickedListener listener;

    public void setListener(ItemsPickedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("argsTitle"))
                .setItems(args.getStringArray("argsChoiceItems"), (DialogInterface d, int which) -> {
                    if (listener != null) listener.onItemPicked(which);
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }
}
