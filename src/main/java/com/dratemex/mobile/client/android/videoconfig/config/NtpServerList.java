package com.dratemex.mobile.client.android.videoconfig.config;

/**
 * The config's JSON list of NTP servers: {"ntpServerList": ["host", ...]}.
 */
class NtpServerList {
    String[] ntpServerList;
}
