/*
 * Decides whether to remind a logged-in user about items left in the cart, and sends at most one
 * local push per three-day window. notify logs the check, requires a login, then compares the last
 * notify date stored in preferences against now. If both checks pass, it asks asynchronously for
 * the cart count and pushes a notification only when the count is above zero, storing the new
 * notify date at that point.
 */
package com.yahoo.mobile.client.android.ecshopping.reminder;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Cart reminder workers send notification to shake user if cart is not empty after few days
 *
 */
public class CartReminder {

    // we should only notify user periodically no more than once in 3 days
    private static final int NOTIFY_INTERVAL_DAYS = 3;

    private static final String TAG = "CartReminder";

    /**
     * Passes only once now is strictly after the stored notify time plus three days; a reminder at
     * noon on day 1 allows the next one after noon on day 4.
     */
    private static boolean isCriteriaPass(){
        long cartReminderNotifyTimestamp = PreferenceUtils.getCartReminderNotifyDate();

        Calendar calTry = Calendar.getInstance();
        calTry.setTime(new Date(cartReminderNotifyTimestamp));
        calTry.add(Calendar.DATE, NOTIFY_INTERVAL_DAYS);

        return Calendar.getInstance().after(calTry);
    }

    @WorkerThread
    public static boolean notify(final Context context) {
        Log.d(TAG, "-- CartReminder notify");

        final boolean isLogin = ECAccountUtils.isLogin();
        Map<String,String> splogFlurryParams = new HashMap<>();
        splogFlurryParams.put("isLogin", String.valueOf(isLogin));
        // The check is reported before any filtering, so logged-out users are counted too.
        SplunkTracker.getInstance().logEvent("checkCartReminderNotification",splogFlurryParams);

        if(!isLogin) return false;

        if(!isCriteriaPass()){
            Log.d(TAG, "not more than 3 days after last updated.");
            return false;
        }

        // Asynchronous, so the true returned below means the cart check was started, not that a
        // push was sent.
        ECShoppingClient.getInstance().getCarts(true)
                .map(CartCount::getTotalCount)
                .filter(cartCount -> cartCount > 0)
                .subscribe(cartCount -> {
                    ECNotificationManager.sendLocalPush(context, ECNotification.createByNumberInCart(context, cartCount));

                    // The date is stored only after a push, so an empty cart or a failed request
                    // does not restart the three-day window.
                    PreferenceUtils.setCartReminderNotifyDate();
                }, ecError -> {

                });
        return true;
    }


}
