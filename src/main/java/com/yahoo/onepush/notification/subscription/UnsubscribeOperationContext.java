/*
 * Context for an unsubscription: the error code from OperationContext plus the subscription the
 * request named, so a listener can tell which topic the result is for.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

/** The context of an unsubscription. */
public class UnsubscribeOperationContext extends OperationContext {
    private final Subscription subscription;

    public UnsubscribeOperationContext(OperationError errorCode, Subscription subscription) {
        super(errorCode);
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
