package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push messages seen lately (the last 50, as their JSON text), so that one delivered twice
 * (by two push channels, or again) is handled once.
 */
class PushMessageCache {
    static final int CAPACITY = 50;
    private static PushMessageCache instance;

    private final Set<String> messages = new LinkedHashSet<>();

    private PushMessageCache() {
    }

    static synchronized PushMessageCache getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new PushMessageCache();
        }
        return instance;
    }

    synchronized boolean contains(@NonNull JSONObject message) {
        return messages.contains(message.toString());
    }

    /**
     * Adds the message, forgetting the oldest one past the capacity.
     */
    synchronized void add(@NonNull JSONObject message) {
        messages.add(message.toString());
        if (messages.size() > CAPACITY) {
            messages.remove(messages.iterator().next());
        }
    }
}
