/*
 * Shows a rate-this-app list dialog with three rows and records the outcome in preferences. Row 0
 * opens the store listing for this app's package, and row 1 sends a feedback email. Either one
 * marks the app as rated, and any other row only closes the dialog. Every dismissal, whether by
 * choice or by cancel, stores the current time as the last feedback timestamp.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;

public class RateMyAppFragment extends ECDialogFragment {
    /**
     * Row positions in the list passed to setItems; they must match the order of rateActionsText,
     * or a row runs another action.
     */
    private static final int ratemyapp_rate_index = 0;
    private static final int ratemyapp_sendfeedback_index = 1;
    private static final int ratemyapp_notnow_index = 2;

    /**
     * Side effects run only while the activity is alive and not finishing; dismiss runs for every
     * index, including unknown ones.
     */
    private void handleRateChoice(Activity activity, DialogInterface dlgInterface, int index) {
        switch (index) {
            case ratemyapp_rate_index:
                if (activity != null && !activity.isFinishing()) {
                    AppLauncher.launchAppStore(activity, activity.getApplicationInfo().packageName);
                    PreferenceUtils.setIsRated(true);
                }
                break;

            case ratemyapp_sendfeedback_index:
                if (activity != null && !activity.isFinishing()) {
                    ShareManager.sendFeedbackEmail(activity);
                    PreferenceUtils.setIsRated(true);
                }
                break;

            default:
                break;
        }

        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Without a live activity no dialog is built and null is returned.
        if (activity != null && !activity.isFinishing()) {
            String title = activity.getString(R.string.shp_rate_this_app_title);

            String[] rateActionsText = {
                    activity.getString(R.string.shp_rate_this_app_confirm),
                    activity.getString(R.string.shp_rate_this_app_no_thanks),
                    activity.getString(R.string.shp_rate_this_app_later)
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setItems(rateActionsText, (dialog, index) -> handleRateChoice(activity, dialog, index));
            return builder.show();
        }

        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for both a choice and a cancel, so each closing updates the timestamp.
        PreferenceUtils.setSmartRatingLastFeedbackTimestamp(System.currentTimeMillis());
    }
}
