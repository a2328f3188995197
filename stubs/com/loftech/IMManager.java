// Stand-in for the chat-server SDK's com.loftech.IMManager (the connection to the chat server); the SDK is served by
// no registry and the chat server is the server stand-in's (README "The server stand-in"). A plain transport over
// HTTPS to the IM domain that registering names: registering posts the user and token to /register and, once the
// server takes them, the manager is connected; the server's events (a message in a channel, the unread channels)
// come from /events, asked again as each answer arrives, and go to the listeners; each request of SendMessageOptions
// is a POST of its arguments to /<request>, answered {"status": code, ...}. Listeners hear everything on the main
// thread.
package com.loftech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pribeno.im.IM20JsonMapping;
import org.pribeno.im.OnIMResponseListener;
import org.pribeno.sdk.init.InitIMSdkOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMManager {
    public static final int NOT_CONNECTED = -1;
    private static final IMManager INSTANCE = new IMManager();
    private static Context context;

    private final List<IMCoreListener> imCoreListener = new CopyOnWriteArrayList<>();
    private final ExecutorService requests = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "im-request");
        thread.setDaemon(true);
        return thread;
    });
    private InitIMSdkOptions options;
    private volatile String server;
    private volatile String userId;
    private volatile String password;
    private volatile Thread events;

    public static void initContext(Context context) {
        IMManager.context = context;
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public void initIM(InitIMSdkOptions options) {
        this.options = options;
    }

    /** Registers the user with the chat server of the domain; the listeners hear REGISTERED or FAILED. */
    public void registerIMbyPassword(String userId, String password, String domain) {
        if (context == null || options == null) {
            throw new IllegalStateException("IMManager is not initialized");
        }
        String server = "https://" + domain + "/";
        if (server.equals(this.server) && userId.equals(this.userId) && isConnected()) return;
        unRegisterIMServer();
        try {
            JSONObject answer = post(server + "register", new JSONObject().put("userID", userId).put("password", password));
            if (answer.optInt("status", NOT_CONNECTED) != 0) {
                notifyRegister(IMRegisterState.FAILED, answer.optString("message"));
                return;
            }
        } catch (IOException | JSONException e) {
            notifyRegister(IMRegisterState.FAILED, String.valueOf(e));
            return;
        }
        this.server = server;
        this.userId = userId;
        this.password = password;
        Thread events = new Thread(this::receive, "im-events");
        events.setDaemon(true);
        this.events = events;
        events.start();
        notifyRegister(IMRegisterState.REGISTERED, "");
    }

    public void unRegisterIMServer() {
        boolean wasConnected = isConnected();
        server = null;
        Thread events = this.events;
        this.events = null;
        if (events != null) events.interrupt();
        if (wasConnected) notifyRegister(IMRegisterState.UNREGISTERED, "");
    }

    public boolean isConnected() {
        return server != null;
    }

    public List<IMCoreListener> getImCoreListener() {
        return imCoreListener;
    }

    public void addListener(IMCoreListener listener) {
        imCoreListener.add(listener);
    }

    /** Sends one request of the registered user; the listener hears the answer, or NOT_CONNECTED without a connection. */
    public void request(String name, JSONObject arguments, OnIMResponseListener listener) {
        String server = this.server;
        if (server == null) {
            listener.onResponse(NOT_CONNECTED, null);
            return;
        }
        requests.execute(() -> {
            int status = NOT_CONNECTED;
            IM20JsonMapping response = null;
            try {
                JSONObject answer = post(server + name, arguments.put("userID", userId).put("password", password));
                status = answer.optInt("status", NOT_CONNECTED);
                response = new IM20JsonMapping(toMap(answer));
            } catch (IOException | JSONException e) {
                // no answer: the request is not connected
            }
            int code = status;
            IM20JsonMapping mapping = response;
            main(() -> listener.onResponse(code, mapping));
        });
    }

    /** Asks the server for its events again as each answer arrives, while this connection lasts. */
    private void receive() {
        long after = 0;
        while (Thread.currentThread() == events) {
            try {
                JSONObject answer = post(server + "events", new JSONObject().put("userID", userId).put("password", password).put("after", after));
                JSONArray list = answer.optJSONArray("events");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject event = list.getJSONObject(i);
                    after = Math.max(after, event.getLong("seq"));
                    IM20JsonMapping mapping = new IM20JsonMapping(toMap(event.getJSONObject("data")));
                    String type = event.getString("type");
                    main(() -> {
                        for (IMCoreListener listener : imCoreListener) {
                            if (type.equals("message")) listener.onReceiveMessage(mapping);
                            else if (type.equals("unread")) listener.onUnreadChannels(mapping);
                        }
                    });
                }
            } catch (IOException | JSONException | RuntimeException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void notifyRegister(IMRegisterState state, String message) {
        main(() -> {
            for (IMCoreListener listener : imCoreListener) listener.onRegisterResult(state, message);
        });
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static JSONObject post(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 500 || text.isEmpty()) throw new IOException("the chat server answered " + code);
            return new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }

    /** The answer as the maps, lists, strings, numbers (Integer or Long) and booleans that IM20JsonMapping reads. */
    static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(toValue(((JSONArray) value).get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
