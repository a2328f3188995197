package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Wraps the view from onBottomSheetViewCreated in a BottomSheetDialog. Subclasses handle taps and
 * call mOnBottomSheetDismissedListener before dismissing.
 */
abstract class BottomSheetDialogFragment extends DialogFragment
        implements BottomSheetDialogAdapterListener {

    private View mBottomSheetLayout;

    /**
     * Optional, and may be null. Subclasses check it before calling it.
     */
    OnBottomSheetDismissedListener mOnBottomSheetDismissedListener;

    /**
     * Expands the bottom sheet to its full height if the associated activity is in the process
     * of finishing.
     *
     * @param dialog The fragment's dialog.
     * @param dialogInterface Unused.
     */
    private void expandSheetIfActivityFinishing(Dialog dialog, DialogInterface dialogInterface) {
        // The fragment can be detached by the time the dialog is shown.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            // Using the display height as the peek height keeps the sheet fully open while the
            // activity finishes.
            int height = getActivity().getResources().getDisplayMetrics().heightPixels;
            // design_bottom_sheet is the container BottomSheetDialog puts the content view in.
            // When it isn't found, nothing is changed.
            View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(height);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), getTheme());
        mBottomSheetLayout = onBottomSheetViewCreated();

        // A null view leaves the dialog empty and without the show listener.
        if (mBottomSheetLayout != null) {
            bottomSheetDialog.setContentView(mBottomSheetLayout);
            bottomSheetDialog.setOnShowListener(dialogInterface ->
                    expandSheetIfActivityFinishing(bottomSheetDialog, dialogInterface));
        }

        return bottomSheetDialog;
    }

    /**
     * Requires onBottomSheetViewCreated to have returned a view. Its parent is the sheet container
     * that BottomSheetBehavior is attached to.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Explicitly put the bottom sheet into the expanded state so its content shows.
        View view = (View) mBottomSheetLayout.getParent();
        BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    void setOnBottomSheetDismissedListener (OnBottomSheetDismissedListener onBottomSheetDismissedListener) {
        mOnBottomSheetDismissedListener = onBottomSheetDismissedListener;
    }

    /**
     * Initialize the bottom sheet layout view and inflates the layout with an adapter.
     * <p>
     * Overriding classes must implement {@link BottomSheetDialogAdapterListener} to handle
     * clicks on the RecyclerView's view holders.
     *
     * @return The inflated bottom sheet view.
     */
    @Nullable
    abstract protected View onBottomSheetViewCreated();
}
