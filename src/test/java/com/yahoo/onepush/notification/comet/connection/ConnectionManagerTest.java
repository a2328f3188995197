/*
 * Wires a ConnectionManager to a ChannelManager and to a TransportProxy that only records what it
 * is asked to send, then plays the server by passing reply messages to the ChannelManager. A
 * successful handshake reply must reach listeners with its client id and trigger a connect
 * carrying that id, and a successful connect reply must set CONNECTED. After deactivate, a
 * handshake reply must trigger nothing more.
 */
package com.yahoo.onepush.notification.comet.connection;

import static org.junit.Assert.assertEquals;

import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The comet connection: a handshake's client id opens the connect loop. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    private final List<Message> sent = new ArrayList<>();
    private final ChannelManager channels = new ChannelManager();
    /**
     * Overriding send keeps each outgoing message in sent instead of running the proxy's own send,
     * so the tests can check the order and channels of what went out.
     */
    private final ConnectionManager connection = new ConnectionManager(channels, new TransportProxy("https://comet.example/comet") {
        @Override
        public void send(Message message) {
            sent.add(message);
        }
    });

    /**
     * Each reply is stamped with clientId client-1, which is how the test knows the id that the
     * connect must carry.
     */
    private void answer(String channel, boolean successful) throws Exception {
        channels.onReceive(new Message(new JSONObject().put("channel", channel).put("successful", successful)
                .put("clientId", "client-1")));
    }

    @Test
    public void theHandshakesClientIdStartsConnecting() throws Exception {
        final List<String> handshakes = new ArrayList<>();
        connection.addListener(new ConnectionListener() {
            public void onActivate() {
            }

            public void onDeactivate() {
            }

            public void onDisconnect() {
            }

            public void onSuccessfulHandshake(String clientId) {
                handshakes.add(clientId);
            }
        });
        connection.handshake();
        answer(Channel.HANDSHAKE, true);

        assertEquals("client-1", handshakes.get(0));
        assertEquals(Channel.HANDSHAKE, sent.get(0).getChannel());
        assertEquals(Channel.CONNECT, sent.get(1).getChannel());
        assertEquals("client-1", sent.get(1).getClientId());

        answer(Channel.CONNECT, true);
        assertEquals(ConnectionManager.State.CONNECTED, connection.getState());
        // Handshake, connect, then one more message sent on the connect reply; that message's
        // channel is not checked.
        assertEquals(3, sent.size());
    }

    @Test
    public void noConnectGoesOutWhilePaused() throws Exception {
        connection.handshake();
        connection.deactivate();
        answer(Channel.HANDSHAKE, true);
        // Only the handshake went out.
        assertEquals(1, sent.size());
    }
}
