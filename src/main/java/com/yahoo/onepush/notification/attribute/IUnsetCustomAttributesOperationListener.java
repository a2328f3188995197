package com.yahoo.onepush.notification.attribute;

import com.yahoo.onepush.notification.OperationContext;

/** Told how unsetting custom attributes went. */
public interface IUnsetCustomAttributesOperationListener {
    void onComplete(OperationContext context);
}
