package com.quatador.mobile.platform.phoenix.core;

/**
 * Subscribes an account to the push notifications that sign-in uses.
 */
public interface INotificationManager {
    void subscribe(IAccount account);

    /** Starts the push service that the notifications come through. */
    void initPushService();
}
