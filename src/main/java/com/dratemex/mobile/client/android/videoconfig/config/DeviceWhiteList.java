package com.dratemex.mobile.client.android.videoconfig.config;

/**
 * The config's JSON list of device names: {"deviceWhiteList": ["device", ...]}.
 */
class DeviceWhiteList {
    String[] deviceWhiteList;
}
