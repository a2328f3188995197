package com.yahoo.onepush.notification.subscription;

import org.json.JSONObject;

/** Told each message of a subscription's topic. */
public interface ISubscriptionMessageListener {
    void onMessage(Subscription subscription, JSONObject data);
}
