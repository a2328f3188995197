package com.yahoo.mobile.client.android.ecshopping.listener;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;

/**
 * Single callback that receives the tapped notification.
 */
public interface OnNotificationHistoryListener {
    void onNotificationClick(ECNotification notification);
}
