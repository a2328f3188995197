package com.yahoo.onepush.notification.registration;

import org.json.JSONObject;

import com.yahoo.onepush.notification.NotificationType;

/** Told each message that arrives for a registration (on the main thread). */
public interface IRegistrationMessageListener {
    void onMessage(String userId, NotificationType notificationType, JSONObject data);
}
