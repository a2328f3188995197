package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A basic dialog that allows for styled buttons, multiple listeners and safer showing
 */
public class ECDialogFragment extends DialogFragment {
    /**
     * Listeners run in the order they were added. Adding the same listener twice makes it run
     * twice, and remove drops only one copy.
     */
    private List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private boolean isButtonStyled;

    /**
     * The raw WeakReference is cast to FragmentManager. Only showDelay calls this, and it always
     * passes a FragmentManager reference.
     */
    private void showWhenReferenceAlive(WeakReference temp, String tag) {
        // only show if the fragment manager has not been collected in the meantime
        if (temp.get() != null) {
            show((FragmentManager) temp.get(), tag);
        }
    }

    /**
     * Add listener for when this dialog is dismissed
     * <p>
     * Dismiss means that it is removed from the Activity's view hierarchy.
     *
     * @param listener to callback on dismiss
     */
    public void addOnDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are dropped once the fragment is destroyed, so any that are still needed must
        // be added again before this instance is shown later.
        dismissListeners.clear();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        for (DialogInterface.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // buttons:
        // - need to be styled
        // - should be assessed in a lifecycle method (such as onStart)
        if (!isButtonStyled && getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            FragmentActivity context = getActivity();
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (positive != null && negative != null) {
                positive.setTextAppearance(context, R.style.Widget_ECShoppingStyle_Text_Dialog);
                negative.setTextAppearance(context, R.style.Widget_ECShoppingStyle_Text_Dialog);
                isButtonStyled = true;
            }
            Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (neutral != null) {
                neutral.setTextAppearance(getContext(), R.style.Widget_ECShoppingStyle_Text_Dialog);
            }
        }
    }

    /**
     * Remove listener when no longer needed
     *
     * @param listener to remove
     */
    public void removeOnDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // After the state is saved, the dialog is skipped rather than queued. It is never
            // shown for this call.
            if (!isStateSaved()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            // A failed show is logged and swallowed, so the caller does not crash.
            YCrashManager.logHandledException(e);
        }
    }

    /**
     * Show a dialog with delay
     *
     * @param manager manager for this dialog
     * @param tag     fragment tag
     * @param delay   delay in millis
     */
    public void showDelay(FragmentManager manager, String tag, long delay) {
        if (manager == null) {
            return;
        }
        // A negative delay is clamped, so -500 becomes 0 and the dialog shows on the next loop
        // pass.
        long newDelay = delay < 0 ? 0 : delay;
        // The posted task holds only a weak reference, so it does not keep the FragmentManager
        // alive. If the manager is collected first, nothing is shown.
        WeakReference<FragmentManager> temp = new WeakReference<>(manager);

        // A Handler made without a Looper binds to the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> showWhenReferenceAlive(temp, tag), newDelay);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            if (!isStateSaved()) {
                return super.show(transaction, tag);
            }
        } catch (IllegalStateException e) {
            YCrashManager.logHandledException(e);
        }
        // This returns -1 only when the dialog was not shown, so no back stack id exists.
        return -1;
    }
}
