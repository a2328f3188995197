/*
 * State, client id and the active flag are volatile fields shared between the public calls and the
 * channel callbacks. handshake and connect each add a new listener to their channel before
 * sending, and the reply drives the next step. A good handshake stores the client id and calls
 * connect, a good connect calls connect again, and failures retry through the shared back-off.
 * deactivate only clears the flag, which connect and retryHandshake check. activate either starts
 * a handshake or resumes connect, depending on the state.
 */
package com.yahoo.onepush.notification.comet.connection;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelListener;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comet connection: a handshake gets a client id, then connect messages are sent one after the
 * other (each answer, or failure after a back-off, sends the next) while the connection is active;
 * a failed connect hands shakes again. Pausing stops the connect loop, resuming restarts it.
 */
public class ConnectionManager {
    private static final String logTag = ConnectionManager.class.getName();

    public enum State {
        UNCONNECTED, HANDSHAKING, CONNECTING, CONNECTED
    }

    private final ChannelManager channelManager;
    private final TransportProxy transportProxy;
    private final List<ConnectionListener> listeners = Collections.synchronizedList(new ArrayList<>());
    private final BackoffStrategy backoffStrategy = new BackoffStrategy();
    private volatile State state = State.UNCONNECTED;
    private volatile String clientId;
    private volatile boolean active = true;

    public ConnectionManager(ChannelManager channelManager, TransportProxy transportProxy) {
        this.channelManager = channelManager;
        this.transportProxy = transportProxy;
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Callbacks loop over a copy taken under the list's lock, so adding a listener during a
     * callback does not disturb the loop.
     */
    private List<ConnectionListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isActive() {
        return active;
    }

    public void handshake() {
        state = State.HANDSHAKING;
        channelManager.getChannel(Channel.HANDSHAKE).addListener(new ChannelListener() {
            @Override
            public void onReceive(Message message) {
                // A reply counts only if it succeeded and carries a client id. Anything else goes
                // to the retry path.
                if (message.successful() && message.getClientId() != null) {
                    clientId = message.getClientId();
                    state = State.CONNECTING;
                    // Clearing the back-off here makes the next failure start again with no delay.
                    backoffStrategy.resetBackoffTime();
                    for (ConnectionListener listener : listeners()) {
                        listener.onSuccessfulHandshake(clientId);
                    }
                    // The state is CONNECTING by now, so connect's guard lets the first poll
                    // through.
                    connect();
                } else {
                    retryHandshake();
                }
            }

            @Override
            public void onFailureToSend(Message message, CometException exception) {
                retryHandshake();
            }
        });
        try {
            transportProxy.send(Message.createMessage(Channel.HANDSHAKE, null));
        } catch (CreateMessageException e) {
            Log.e(logTag, "handshake message: " + e.getMessage());
            // No message was sent, so no reply will come; the state goes back to UNCONNECTED and
            // no retry is scheduled.
            state = State.UNCONNECTED;
        }
    }

    private void retryHandshake() {
        // Set first so that connect calls and connect send failures arriving meanwhile stop.
        state = State.UNCONNECTED;
        if (!active) {
            return;
        }
        // The task uses the back-off from before this failure, so successive failures wait 0, 1, 2
        // and 4 seconds and so on, capped at five minutes.
        backoffStrategy.delayExecute(this::handshake, 0);
        backoffStrategy.increaseBackoffTime();
    }

    /** Sends the next connect message (the long poll that brings the channels' messages). */
    public void connect() {
        // Returns while inactive, without a client id, or before a handshake has succeeded. This
        // is what ends the poll loop after deactivate or after a refused connect.
        if (!active || clientId == null || state == State.UNCONNECTED || state == State.HANDSHAKING) {
            return;
        }
        channelManager.getChannel(Channel.CONNECT).addListener(new ChannelListener() {
            @Override
            public void onReceive(Message message) {
                if (message.successful()) {
                    state = State.CONNECTED;
                    backoffStrategy.resetBackoffTime();
                    // Each successful reply sends the next connect at once, so one poll stays
                    // open.
                    connect();
                } else {
                    // Dropping the client id stops connect until a new handshake supplies one.
                    clientId = null;
                    retryHandshake();
                }
            }

            @Override
            public void onFailureToSend(Message message, CometException exception) {
                // Skips the retry once a handshake restart or disconnect has set UNCONNECTED. A
                // retried connect checks its guard again when it runs.
                if (state == State.UNCONNECTED) {
                    return;
                }
                backoffStrategy.delayExecute(ConnectionManager.this::connect, 0);
                backoffStrategy.increaseBackoffTime();
            }
        });
        try {
            transportProxy.send(Message.createMessage(Channel.CONNECT, clientId));
        } catch (CreateMessageException e) {
            // The state is left as it was and no retry is scheduled.
            Log.e(logTag, "connect message: " + e.getMessage());
        }
    }

    public void activate() {
        active = true;
        for (ConnectionListener listener : listeners()) {
            listener.onActivate();
        }
        // A connection without a completed handshake starts one; otherwise connect resumes the
        // poll under its own guard.
        if (state == State.UNCONNECTED) {
            handshake();
        } else {
            connect();
        }
    }

    public void deactivate() {
        // Only the flag changes; nothing is sent, and the loop stops at its next guarded step.
        active = false;
        for (ConnectionListener listener : listeners()) {
            listener.onDeactivate();
        }
    }

    public void disconnect() {
        // A disconnect message needs a client id, so none is sent without one. The state, client
        // id and listeners are reset either way.
        if (clientId != null) {
            try {
                transportProxy.send(Message.createMessage(Channel.DISCONNECT, clientId));
            } catch (CreateMessageException e) {
                Log.e(logTag, "disconnect message: " + e.getMessage());
            }
        }
        state = State.UNCONNECTED;
        clientId = null;
        for (ConnectionListener listener : listeners()) {
            listener.onDisconnect();
        }
    }
}
