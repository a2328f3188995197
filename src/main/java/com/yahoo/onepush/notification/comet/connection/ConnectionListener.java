package com.yahoo.onepush.notification.comet.connection;

/** Hears the comet connection's state changes. */
public interface ConnectionListener {
    void onActivate();

    void onDeactivate();

    void onDisconnect();

    void onSuccessfulHandshake(String clientId);
}
