package com.yahoo.onepush.notification.attribute;

import com.yahoo.onepush.notification.OperationContext;

/** Told how setting custom attributes went. */
public interface ISetCustomAttributesOperationListener {
    void onComplete(OperationContext context);
}
