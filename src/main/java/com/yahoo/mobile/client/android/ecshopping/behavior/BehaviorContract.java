/*
 * Operations a task can ask the app to perform: navigation (fragments, the flash sale page, tabs,
 * the back stack, an external browser, search), dismissing notifications, event and deep-link
 * logging, and recording order source and referral codes. Behavior.execute calls these on the main
 * thread; blockingExecute calls them on the caller's thread.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import java.util.Map;

public interface BehaviorContract {
    void launchExternalWebClient(String url);

    void dismissNotification(int notificationId);

    /**
     * PerformSearchTask ignores the returned flag.
     */
    boolean performSearch(@NonNull MNCSearchConditionData search);

    void pushFlashSaleFragment(String propertyProductId, boolean isFromDeepLink);

    void pushFragment(ECFragment fragment, boolean isFromDeepLink, boolean needSignIn);

    void logFlurryEvent(String eventName, ECFlurryParams params);

    void logSplunkEvent(String eventName, Map<String, String> params);

    void logDeepLink(String link);

    void logNotificationReadEvent(ECNotification notification);

    void setOrderSourceTypeInApp(@NonNull ECReferralCodeUtils.OrderSourceInAppType orderSourceTypeInApp);

    void setOrderSourceTypeExternal(@NonNull ECReferralCodeUtils.OrderSourceExternalType orderSourceTypeExternal);

    void setReferralCodes(String act_code, String co_server_name1, String co_server_name2);

    /**
     * SwitchTabTask passes its enableReClick value as the second argument.
     */
    void switchTab(String tag, boolean isFromDeepLinkOrIMPush);

    void clearBackStack();
}
