package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the VVIP chat page. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum VvipChatEnvironment {
    PRODUCTION("https://vvipchat.shop.example/");

    private final String url;

    VvipChatEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
