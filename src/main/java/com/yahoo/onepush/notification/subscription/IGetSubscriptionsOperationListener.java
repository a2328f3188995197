/*
 * Callback receiving the device's subscription list together with the operation's context and
 * error code.
 */
package com.yahoo.onepush.notification.subscription;

import java.util.List;

/** Told the device's subscriptions. */
public interface IGetSubscriptionsOperationListener {
    void onComplete(GetSubscriptionOperationContext context, List<Subscription> subscriptions);
}
