package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The sign-in screens' alerts: a title and message, dismissed with OK.
 */
class AlertUtils {
    private AlertUtils() {
    }

    static void showErrorDialog(@NonNull Context context, @Nullable String title, @Nullable String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.phoenix_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * An error with no title; with finishActivity, OK (or leaving the dialog) closes the screen too.
     */
    static void showErrorDialog(@NonNull Activity activity, @Nullable String message, boolean finishActivity) {
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.phoenix_ok, (d, which) -> d.dismiss())
                .create();
        if (finishActivity) {
            dialog.setOnDismissListener(d -> activity.finish());
        }
        dialog.show();
    }

    static void showNoNetworkDialog(@NonNull Activity activity) {
        showErrorDialog(activity, activity.getString(R.string.phoenix_no_internet_connection), true);
    }

    /**
     * The account can't be used here; the message says which one or why.
     */
    static void showInvalidAccountAlert(@NonNull Activity activity, @Nullable String message) {
        if (!activity.isFinishing()) {
            showErrorDialog(activity, activity.getString(R.string.phoenix_unable_to_use_this_account), message);
        }
    }

    /**
     * Account and app lock need a screen lock that the device does not have.
     */
    static void showDeviceNotSecureDialog(@NonNull Activity activity) {
        showErrorDialog(activity, activity.getString(R.string.phoenix_device_not_secure_message), false);
    }
}
