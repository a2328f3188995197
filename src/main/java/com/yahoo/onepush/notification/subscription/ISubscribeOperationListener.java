package com.yahoo.onepush.notification.subscription;

/** Told how a subscription went. */
public interface ISubscribeOperationListener {
    void onComplete(SubscribeOperationContext context, Subscription subscription);
}
