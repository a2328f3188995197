/*
 * Asks in a dialog whether to remind the user about a payment. Confirming schedules an exact
 * wake-up alarm for 11:30 the next day that starts RemindService with the PAYMENT_REMIND job type
 * and the payment info as a string. Both buttons log a payment_reminder event, with action YES or
 * NO.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPaymentInfo;
import com.yahoo.mobile.client.android.ecshopping.service.RemindService;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaymentReminderFragment extends ECDialogFragment {

    private ECPaymentInfo mPaymentInfo;

    /**
     * The payment info is kept in a field and, through its toString, in the arguments. The field
     * is not restored when the fragment is recreated, so scheduleReminder falls back to the
     * argument string.
     */
    public static PaymentReminderFragment newInstance(ECPaymentInfo paymentInfo) {
        PaymentReminderFragment paymentReminderFragment = new PaymentReminderFragment();
        paymentReminderFragment.mPaymentInfo = paymentInfo;
        Bundle args = new Bundle();
        args.putString("infoData", String.valueOf(paymentInfo));
        paymentReminderFragment.setArguments(args);
        return paymentReminderFragment;
    }

    /**
     * Gives the date two days from now as month and day, with the month unpadded and the day
     * padded to two digits; the dialog message shows it.
     */
    public String getPaymentDueData() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 2);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("M/dd");
        String formattedDate = dateFormatter.format(c.getTime());
        return formattedDate;
    }

    /**
     * Gives tomorrow at 11:30:00 local time. Milliseconds are not reset, so the current
     * millisecond carries over.
     */
    public Calendar getPaymentReminderNotificationDisplayTime() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 11);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    private void scheduleReminder(DialogInterface dialog, int which) {

        Intent reminderIntent = new Intent(getContext(), RemindService.class);
        reminderIntent.putExtra("type", RemindService.JobType.PAYMENT_REMIND.toString());
        // Uses the live object's string when present, otherwise the copy saved in newInstance.
        reminderIntent.putExtra("infoData", mPaymentInfo != null ? mPaymentInfo.toString() : getArguments().getString("infoData"));

        // Alarms set with an equal PendingIntent replace each other, and intent equality ignores
        // extras, so only one payment reminder is pending at a time; its extras are updated to the latest.
        final PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, reminderIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // With no AlarmManager nothing is scheduled, but the YES event below is still logged.
        if (alarmManager != null) {
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire in Doze; older versions
            // use setExact. RTC_WAKEUP wakes the device at that wall-clock time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, getPaymentReminderNotificationDisplayTime().getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, getPaymentReminderNotificationDisplayTime().getTimeInMillis(), pendingIntent);
            }
        }

        ECFlurryParams params = new ECFlurryParams().put("action", "YES");
        SplunkTracker.getInstance().logEvent("payment_reminder", params);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The message embeds the due date from getPaymentDueData.
        String tempStr = this.getContext().getResources().getString(R.string.shp_payment_reminder_dialog_description, getPaymentDueData());

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.shp_payment_reminder_dialog_title)
                .setMessage(tempStr)
                .setPositiveButton(R.string.shp_confirm, (dialog, which) -> scheduleReminder(dialog, which))
                .setNegativeButton(R.string.shp_cancel, (dialog, which) -> {
                    ECFlurryParams params = new ECFlurryParams().put("action", "NO");
                    SplunkTracker.getInstance().logEvent("payment_reminder", params);
                }).create();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog with back or an outside tap also dismisses this fragment.
        this.dismiss();
    }
}
