/*
 * Turns a channel listener's events into the caller's operation listener. A successful reply calls
 * onSuccess, an unsuccessful reply calls onFailure with a new exception, and a send failure passes
 * its exception on unchanged.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.message.Message;

/** Tells the caller how the unsubscription from its channel went. */
public class UnSubscribeListener extends ChannelListener {
    private final CometService.OperationListener operationListener;

    public UnSubscribeListener(CometService.OperationListener operationListener, String channel) {
        super(channel);
        this.operationListener = operationListener;
    }

    @Override
    public void onReceive(Message message) {
        if (message.successful()) {
            operationListener.onSuccess();
        } else {
            // The message's error becomes the exception text, and a null error gives the text
            // "null".
            operationListener.onFailure(new CometException(String.valueOf(message.getError())));
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        operationListener.onFailure(exception);
    }
}
