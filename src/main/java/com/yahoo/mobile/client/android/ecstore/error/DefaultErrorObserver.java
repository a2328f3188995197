/*
 * Turns errors broadcast by ErrorManager into snackbars and reports every error to the crash
 * manager. startReceiveError stores the anchor view and registers this observer; stopReceiveError
 * unregisters it. A snackbar appears only when an anchor, a display group and a message are all
 * present, and only VisibleException supplies a group.
 */
package com.yahoo.mobile.client.android.ecstore.error;

import android.view.View;

import androidx.collection.SparseArrayCompat;

import com.google.android.material.snackbar.Snackbar;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

public class DefaultErrorObserver implements IErrorObserver {

    /**
     * Keyed by display group, so each group has at most one snackbar. A later error in a group
     * whose snackbar is still showing is not shown. Dismissal removes the entry, so the next error
     * in that group builds a new snackbar with its own message.
     */
    private final SparseArrayCompat<Snackbar> mSnackBars = new SparseArrayCompat<>();
    private View mAnchorView;

    @Override
    public void onReceivedError(final Throwable throwable) {
        String message = null;
        Integer displayGroup = null;
        if (throwable instanceof VisibleException) {
            displayGroup = ((VisibleException) throwable).getDisplayGroup();
            message = ((VisibleException) throwable).getDisplayMessage();
        }

        // Errors that are not VisibleException gain a message here but still have no display
        // group, so they never reach a snackbar. A null display message becomes a newline followed
        // by the raw message.
        if(ECSuperEnvironment.getBuildType().isDebug()) {
            // Debug build - append the raw error message
            throwable.printStackTrace();
            StringBuilder sb = new StringBuilder();
            if(message != null) {
                sb.append(message);
            }
            sb.append("\n").append(throwable.getMessage());
            message = sb.toString();
        }

        if (mAnchorView != null && displayGroup != null && message != null) {
            Snackbar snackBar = mSnackBars.get(displayGroup);
            if (snackBar == null) {
                snackBar = Snackbar.make(mAnchorView, message, Snackbar.LENGTH_LONG);
                mSnackBars.put(displayGroup, snackBar);
            }

            if (!snackBar.isShown()) {
                final int snackBarType = displayGroup;
                snackBar.setCallback(new Snackbar.Callback(){
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        mSnackBars.remove(snackBarType);
                    }
                });
                snackBar.show();
            }
        }

        // Report handled exception to the crash manager
        YCrashManager.logHandledException(throwable);
    }

    /**
     * The anchor is set before registering, so an error delivered right after registration already
     * has a view to attach to.
     */
    public void startReceiveError(View anchorView) {
        mAnchorView = anchorView;
        ErrorManager.getInstance().registerObserver(this);
    }

    public void stopReceiveError() {
        ErrorManager.getInstance().unregisterObserver(this);
    }

}
