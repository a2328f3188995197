/*
 * Base for comet connections. Each instance builds its own Client from a base URL and a client-id
 * store, and forwards close, pause, resume, subscribe and unsubscribe to it. subscribe and
 * unsubscribe reject empty mailboxes and null listeners before anything reaches the client. The
 * application context is static, so it is shared by every instance, and each new instance
 * overwrites it.
 */
package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.client.Client;

public abstract class CometService {
    /**
     * Each constructor overwrites this with its own argument, so it holds the context from the
     * most recently built service.
     */
    private static Context appContext;
    protected Client mClient;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The constructor is package-private, so only classes in this package can extend the class or
     * call it.
     */
    CometService(String baseUrl, Context appContext, Client.ClientIdStorage clientIdStorage) {
        CometService.appContext = appContext;
        mClient = new Client(baseUrl, clientIdStorage);
    }

    public void close() {
        // The Client is built in the constructor and never replaced, so close, pause and resume
        // always act on the same connection.
        mClient.disconnect();
    }

    public void pause() {
        mClient.pause();
    }

    public void resume() {
        mClient.resume();
    }

    public void subscribe(final String mailbox, final OperationListener operationListener, final MessageListener messageListener) {
        if (TextUtils.isEmpty(mailbox)) {
            throw new IllegalArgumentException("mailbox is empty");
        }
        if (operationListener == null) {
            throw new IllegalArgumentException("operationListener is null");
        }
        if (messageListener == null) {
            throw new IllegalArgumentException("messageListener is null");
        }

        // After these checks the client owns the mailbox's listeners: results go to
        // operationListener and incoming payloads to messageListener as JSON strings.
        mClient.subscribe(mailbox, operationListener, messageListener);
    }

    public void unsubscribe(final String mailbox, final OperationListener operationListener) {
        if (TextUtils.isEmpty(mailbox)) {
            throw new IllegalArgumentException("mailbox is empty");
        }
        if (operationListener == null) {
            throw new IllegalArgumentException("operationListener is null");
        }

        mClient.unsubscribe(mailbox, operationListener);
    }

    public interface OperationListener {
        void onSuccess();
        void onFailure(CometException exception);
    }

    public interface MessageListener {
        void onReceive(String jsonData);
    }
}
