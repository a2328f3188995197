package com.yahoo.onepush.notification.registration;

/** Told how a registration went. */
public interface IRegisterOperationListener {
    void onComplete(RegisterOperationContext context, Registration registration);
}
