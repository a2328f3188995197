// Stand-in for the chat-server SDK's com.loftech.IMManager (the connection to the chat server). The chat server
// is not rebuilt and the SDK is served by no registry: registering reaches no server, so the manager never
// connects and no register result arrives; its listeners are kept for the caller.
package com.loftech;

import android.content.Context;

import org.pribeno.sdk.init.InitIMSdkOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMManager {
    private static final IMManager INSTANCE = new IMManager();
    private static Context context;

    private final List<IMCoreListener> imCoreListener = new CopyOnWriteArrayList<>();
    private InitIMSdkOptions options;

    public static void initContext(Context context) {
        IMManager.context = context;
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public void initIM(InitIMSdkOptions options) {
        this.options = options;
    }

    public void registerIMbyPassword(String userId, String password, String domain) {
        if (context == null || options == null) {
            throw new IllegalStateException("IMManager is not initialized");
        }
    }

    public void unRegisterIMServer() {
    }

    public boolean isConnected() {
        return false;
    }

    public List<IMCoreListener> getImCoreListener() {
        return imCoreListener;
    }

    public void addListener(IMCoreListener listener) {
        imCoreListener.add(listener);
    }
}
