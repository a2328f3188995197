package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the one-time code of a verification SMS that Play services hands over (its SMS retrieved
 * broadcast). For a phone number (the verification service) the code goes to
 * SmsVerificationService; for the sign-in page it is kept as the state that the page's getOTP
 * request reads ({"status", "message"}).
 */
class AccountSmsRetriever {
    static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    static final String STATUS_WAITING = "waiting";
    static final String STATUS_SUCCESS = "success";
    private static final Pattern CODE = Pattern.compile("\\b(\\d{4,8})\\b");

    /** What the page's request is answered with. */
    static class State {
        private final String status;
        private final String message;

        State(String status, String message) {
            this.status = status;
            this.message = message;
        }

        String getStatus() {
            return status;
        }

        String getMessage() {
            return message;
        }
    }

    @Nullable
    private final String phoneNumber;
    State state = new State(STATUS_WAITING, "");
    @Nullable
    private String receivedCode;
    private BroadcastReceiver receiver;

    AccountSmsRetriever() {
        this(null);
    }

    AccountSmsRetriever(@Nullable String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    void start(final Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                final Bundle extras = intent.getExtras();
                onMessage(context, extras == null ? null : extras.getString(EXTRA_SMS_MESSAGE));
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(SMS_RETRIEVED_ACTION),
                "com.google.android.gms.auth.api.phone.permission.SEND", null);
        EventLogger.getInstance().logEvent("phnx_sms_retriever_start", null);
    }

    void stop(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    void onMessage(Context context, @Nullable String message) {
        final Matcher matcher = CODE.matcher(message == null ? "" : message);
        if (!matcher.find()) {
            return;
        }
        receivedCode = matcher.group(1);
        if (phoneNumber != null) {
            SmsVerificationService.startActionVerifyCode(context, phoneNumber, receivedCode, null);
        }
        stop(context);
    }

    /** Brings the state up to date with the code received so far. */
    void updateState() {
        state = receivedCode == null ? new State(STATUS_WAITING, "") : new State(STATUS_SUCCESS, receivedCode);
    }

    String buildResponse(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
