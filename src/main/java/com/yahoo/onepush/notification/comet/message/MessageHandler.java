package com.yahoo.onepush.notification.comet.message;

import com.yahoo.onepush.notification.comet.CometException;

/** Hears the messages that arrive, and the ones that could not be sent. */
public interface MessageHandler {
    void onReceive(Message message);

    void onFailureToSend(Message message, CometException exception);
}
