package com.yahoo.onepush.notification.comet.client;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.channel.AppChannelListener;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelListener;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.channel.SubscribeListener;
import com.yahoo.onepush.notification.comet.channel.UnSubscribeListener;
import com.yahoo.onepush.notification.comet.connection.BackoffStrategy;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

/**
 * Owns the channel, connection and transport managers and wires them together. It also stores the
 * client id on each handshake and resubscribes app channels.
 */
public class Client implements ConnectionListener {

    private static final String logTag = Client.class.getName();

    private ChannelManager channelManager;

    private ConnectionManager connectionManager;

    private ClientIdStorage clientIdStorage;

    private TransportProxy transportProxy;

    // Back off strategy for subscribing channels.
    private BackoffStrategy backoffStrategy;

    /**
     *
     * @param cometBaseUrl Base URI for establishing comet channel.
     * @param clientIdStorage The storage for recent client Id. If it holds an empty string,
     *                        no previous session is restored.
     */
    public Client(String cometBaseUrl, ClientIdStorage clientIdStorage) {
        channelManager = new ChannelManager();
        // The transport hands incoming messages to channelManager, which routes them by channel
        // name. The connection manager notifies this client, channelManager and the transport of
        // state changes.
        transportProxy = new TransportProxy(cometBaseUrl);
        // listen to incoming messages for this channel
        transportProxy.addListener(channelManager);

        connectionManager = new ConnectionManager(channelManager, transportProxy);
        // listen to connection change (active to inactive) or vice versa
        connectionManager.addListener(this);
        // delegate message handling to the channel manager
        connectionManager.addListener(channelManager);
        connectionManager.addListener(transportProxy);

        this.clientIdStorage = clientIdStorage;
        this.backoffStrategy = new BackoffStrategy();
        // This runs last, so any events from the connect attempt reach the listeners registered
        // above.
        restoreSession();
    }

    /**
     * If a recent clientId is stored, reuse it, set the state to connecting and
     * send a connect message to restore the previous session.
     */
    private void restoreSession() {
        // This must not be null. An empty string means there is no previous session to restore.
        String recentClientId = clientIdStorage.getRecentClientId();
        if (!recentClientId.isEmpty()) {
            Log.d(logTag, "Trying to restore previous session by sending connect message with clientId: " + recentClientId);
            connectionManager.setClientId(recentClientId);
            connectionManager.setState(ConnectionManager.State.CONNECTING);
            connectionManager.connect();
        }
    }

    /**
     * Resubscribe to all app channels that are not slave channels.
     *
     */
    private void resubscribeChannels() {
        for (String appChannel : channelManager.getAppChannelList()) {
            // The Channel object is read before removal so its listeners survive. The channel is
            // removed because subscribe rejects names that hasChannel reports. The cast holds
            // because app channels only receive AppChannelListener instances.
            Channel channel = channelManager.getChannel(appChannel);
            // remove the channel so that it can be subscribed again
            channelManager.removeChannel(appChannel);
            // Each listener queues its own subscribe request. hasChannel stays false until a
            // success reply registers the channel, so none of them is rejected.
            if (channel != null && !channel.isSlaveChannel()) {
                for (ChannelListener listener : channel.getListeners()) {
                    // subscribe without callback for subscription success
                    subscribe(appChannel, null, ((AppChannelListener) listener).getMessageListener());
                }
            }
        }
    }

    /**
     * Subscribe to the channel again after a delay, with the previous listeners.
     *
     * @param channel the channel to subscribe to
     * @param op listener for the outcome of the subscription
     * @param messageListener listener for messages of the channel
     */
    public void backoffSubscribe(final String channel,
                                         final CometService.OperationListener op,
                                         final CometService.MessageListener messageListener) {
        // While inactive the retry is dropped and the operation listener is not told.
        if (!connectionManager.isActive()) {
            return;
        }

        backoffStrategy.delayExecute(new Runnable() {
            @Override
            public void run() {
                subscribe(channel, op, messageListener);
            }
        }, 5000); // initial subscribe delay

        // 5000 ms is passed as the initial delay. The backoff grows after each scheduling and is
        // reset by resetSubscribeBackOff on a successful subscribe.
        backoffStrategy.increaseBackoffTime();
    }

    public void disconnect() {
        connectionManager.disconnect();
    }

    @Override
    public void onActivate() {
        // NO OP
    }

    @Override
    public void onDeactivate() {
        // NO OP
    }

    @Override
    public void onDisconnect() {
        // NO OP
    }

    @Override
    public void onSuccessfulHandshake(String clientId) {
        Log.d(logTag, "Update recent clientId: " + clientId);
        // The id is stored before resubscribing, so a later restart can restore this session
        // through restoreSession.
        clientIdStorage.updateRecentClientId(clientId);
        resubscribeChannels();
    }

    public void pause() {
        Log.i(logTag, "comet client is paused.");
        connectionManager.deactivate();
    }

    public void resetSubscribeBackOff() {
        backoffStrategy.resetBackoffTime();
    }

    public void resume() {
        Log.i(logTag, "comet client is resumed");
        connectionManager.activate();
    }

    public void setChannelManager(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public void setCustomHeader(String key, String value) {
        transportProxy.setCustomerHeader(key, value);
    }

    public void setTransportProxy(TransportProxy transportProxy) {
        this.transportProxy = transportProxy;
    }

    /**
     *
     * This handler queue a subscribe request and add a handler to the subscribe channel listeners list.
     * As a result, each time server replies with a subscribe success / failed to subscribe message,
     * this handler will be triggered.
     * @param channel the channel to subscribe to
     * @param operationListener listener for the outcome of the subscription
     * @param messageListener listener for messages of the channel
     */
    public void subscribe(String channel,
                          final CometService.OperationListener operationListener,
                          final CometService.MessageListener messageListener) {
        // Only registered channels count here. A subscribe whose reply has not yet arrived is not
        // seen, so two quick calls for one channel both queue requests.
        if (channelManager.hasChannel(channel)) {
            String errorMsg = "Already subscribed to channel: " + channel;
            Log.i(logTag, errorMsg);
            if (operationListener != null) {
                operationListener.onFailure(new CometException(errorMsg));
            }
            return;
        }

        // start the connection if it is not connected yet
        if (connectionManager.getState() == ConnectionManager.State.UNCONNECTED) {
            // A handshake is started only from UNCONNECTED. In every state the subscribe message
            // is still queued below.
            connectionManager.handshake();
        }

        // The listener is attached before the message is queued, so the reply cannot arrive before
        // someone is waiting for it.
        Channel theChannel = channelManager.getChannel(Channel.SUBSCRIBE);

        // Add a listener to the subscribe channel.
        theChannel.addListener(new SubscribeListener(channel, operationListener, messageListener, channelManager, transportProxy, this));

        try {
            Message message = Message.createMessage(Channel.SUBSCRIBE, connectionManager.getClientId());
            message.setSubscpriton(channel);
            transportProxy.queueSend(message);
        } catch (CreateMessageException e) {
            if (operationListener != null) {
                operationListener.onFailure(new CometException("Failed to subscribe to channel:" + channel, e));
            }
        }
    }

    public void unsubscribe(String channel, final CometService.OperationListener listener) {
        // Channels are removed before the server confirms, so app messages arriving meanwhile are
        // dropped as unregistered. For a wildcard, the slave base channel is removed as well.
        if (channelManager.hasChannel(channel)) {
            // We want to remove channel here so if messages come down from channel they get dropped.
            channelManager.removeChannel(channel);
            // remove the slave channel.
            int index = channel.lastIndexOf("/*");
            if (index > 0) {
                channelManager.removeChannel(channel.substring(0, index));
            }
        } else {
            String errorMsg = "Channel is not subscribed:" + channel;
            Log.i(logTag, errorMsg);
            // Unlike subscribe, this requires a non-null listener on every path.
            listener.onFailure(new CometException(errorMsg));
            return;
        }
        Channel theChannel = channelManager.getChannel(Channel.UNSUBSCRIBE);

        theChannel.addListener(new UnSubscribeListener(listener, channel));
        try {
            Message message = Message.createMessage(Channel.UNSUBSCRIBE, connectionManager.getClientId());
            message.setSubscpriton(channel);
            transportProxy.queueSend(message);
        } catch (CreateMessageException e) {
            listener.onFailure(new CometException("Failed to unsubscribe to channel:" + channel, e));
        }
    }

    public void updateYTCookie(String ytCookie) {
        transportProxy.setYTCookie(ytCookie);
    }

    /**
     * getRecentClientId must return non-null. Empty means no stored session.
     */
    public interface ClientIdStorage {
        String getRecentClientId();
        void updateRecentClientId(String clientIdInStorage);
    }

}
