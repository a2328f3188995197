/*
 * Base for message transports. It keeps a listener list and passes results to it: subclasses
 * implement both send variants and call notifyListeners with either received messages or an error
 * plus the messages that failed.
 */
package com.yahoo.onepush.notification.comet.transport;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Transport {

    /**
     * Adds and snapshots happen under this list's lock, so each notification loops over a copy and
     * a listener added during a callback does not disturb it.
     */
    private final List<TransportListener> listeners = Collections.synchronizedList(
            new ArrayList<>()
    );

    protected final String mServerEndpoint;

    public Transport(String serverEndpoint) {
        this.mServerEndpoint = serverEndpoint;
    }

    public void addListener(TransportListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Listeners run on the caller's thread, which for HttpTransport is the request thread.
     */
    public void notifyListeners(List<Message> messages) {
        final List<TransportListener> listeners;

        synchronized (this.listeners) {
            listeners = new ArrayList<>(this.listeners);
        }

        for (TransportListener listener : listeners) {
            listener.onReceive(messages);
        }
    }

    /**
     * Each listener gets the same error and the same message list.
     */
    public void notifyListeners(CometException error, List<Message> messages) {
        final List<TransportListener> listeners;

        synchronized (this.listeners) {
            listeners = new ArrayList<>(this.listeners);
        }

        for (TransportListener listener : listeners) {
            listener.onFailureToSend(messages, error);
        }
    }

    public abstract void send(Message message);

    public abstract void send(List<Message> messages);

    public interface TransportListener {
        void onFailureToSend(List<Message> messages, CometException error);

        void onReceive(List<Message> messages);
    }
}
