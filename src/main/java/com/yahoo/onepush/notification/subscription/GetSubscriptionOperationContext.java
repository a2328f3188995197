/*
 * Context for reading the device's subscriptions; it holds nothing beyond the error code kept by
 * OperationContext.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

/** The context of reading the device's subscriptions. */
public class GetSubscriptionOperationContext extends OperationContext {
    public GetSubscriptionOperationContext(OperationError errorCode) {
        super(errorCode);
    }
}
