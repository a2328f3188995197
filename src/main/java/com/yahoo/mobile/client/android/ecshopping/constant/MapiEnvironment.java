package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the shopping mobile API. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum MapiEnvironment {
    PRODUCTION("https://mapi.shop.example/");

    private final String url;

    MapiEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
