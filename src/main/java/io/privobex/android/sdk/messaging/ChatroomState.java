package io.privobex.android.sdk.messaging;

/** A chatroom session's connection state: connect() goes IDLE -> CONNECTING -> CONNECTED, disconnect() through DISCONNECTING back to IDLE. */
public enum ChatroomState {
    IDLE, CONNECTING, CONNECTED, DISCONNECTING
}
