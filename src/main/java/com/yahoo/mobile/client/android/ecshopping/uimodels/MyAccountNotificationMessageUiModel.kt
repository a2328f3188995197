package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * The hint shown while the app's notifications are off: its button opens the system settings
 * (MyAccountFragment), and closing it is recorded by NotificationCheckerUtils.
 */
class MyAccountNotificationMessageUiModel(
        message: String
) : MyAccountHintStylePromotionUiModel(message, ECShoppingApplication.context.getString(R.string.shp_go))
