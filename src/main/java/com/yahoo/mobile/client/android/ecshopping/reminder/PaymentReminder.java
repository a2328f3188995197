package com.yahoo.mobile.client.android.ecshopping.reminder;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPaymentInfo;
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager;

/**
 * Parse the payment info from the intent and send a local notification for each order group.
 *
 */
public class PaymentReminder {

    @WorkerThread
    public static boolean notify(Context context, Intent intent) {
        String paymentDataStr = intent.getStringExtra("infoData");
        ECPaymentInfo state = GsonDataModel.parse(paymentDataStr, ECPaymentInfo.class);
        // Missing or unparseable payment data sends nothing but still counts as handled.
        if (state == null) {
            return true;
        }

        // send local push notification for each order group
        String[] orderGroupIdList = state.getOrderGroupIdList();
        if (orderGroupIdList != null) {
            // Sends one notification per order group id. A null list sends none, and the result is
            // true either way.
            for (String id : orderGroupIdList) {
                ECNotificationManager.sendLocalPush(context, ECNotification.createByPayOK(context, state, id));
            }
        }
        return true;
    }
}
