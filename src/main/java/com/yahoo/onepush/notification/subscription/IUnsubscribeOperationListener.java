package com.yahoo.onepush.notification.subscription;

/** Told how an unsubscription went. */
public interface IUnsubscribeOperationListener {
    void onComplete(UnsubscribeOperationContext context);
}
