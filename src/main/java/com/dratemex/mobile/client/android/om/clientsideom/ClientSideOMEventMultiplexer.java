/*
 * Dynamic proxy handler that replays each call made on the proxy against every OMEventPublisher in
 * the list, in list order. The first publisher is primary: an exception it throws is captured,
 * handed to each later publisher through setOMException before that publisher's call, and rethrown
 * after all have run. Failures in the other publishers are only logged. A call that does not throw
 * returns null.
 */
package com.dratemex.mobile.client.android.om.clientsideom;

import android.util.Log;

import com.dratemex.mobile.client.android.om.OMEventPublisher;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ClientSideOMEventMultiplexer implements InvocationHandler {
    private final List<OMEventPublisher> publishers;

    public ClientSideOMEventMultiplexer(List<OMEventPublisher> publishers, VDMSPlayer player, String customId, OMFactory omFactory) {
        this.publishers = publishers;
    }

    private void logDuplicate(Throwable e) {
        Log.w("OMEventPublisherToLog", "duplicate from OMEventMultiplexer", e);
        Log.w("OMEventMultiplexer", e);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // An empty list gives no primary and no loop iterations, so the call just returns null.
        OMEventPublisher primaryPublisher = this.publishers.size() > 0 ? this.publishers.get(0) : null;
        Throwable exception = null;
        for (OMEventPublisher publisher : this.publishers) {
            try {
                publisher.setOMException(exception);
                try {
                    method.invoke(publisher, args);
                } finally {
                    // Cleared in finally so a publisher sees the primary's exception only during
                    // its own call, even if that call throws.
                    publisher.clearOmException();
                }
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the publisher threw, so the real exception is
                // unwrapped before it is kept for the primary.
                if (publisher == primaryPublisher) {
                    exception = e.getTargetException();
                } else {
                    logDuplicate(e.getCause());
                }
            } catch (Exception e) {
                if (publisher == primaryPublisher) {
                    exception = e;
                } else {
                    logDuplicate(e);
                }
            }
        }
        // Checked exceptions are wrapped in RuntimeException so they can leave the proxy without
        // being declared by the interface.
        if (exception != null) {
            if (exception instanceof RuntimeException) {
                throw ((RuntimeException) exception);
            }
            throw new RuntimeException(exception);
        }
        return null;
    }
}
