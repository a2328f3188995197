package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the recommendation (Prism) API. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum PrismEnvironment {
    PRODUCTION("https://prism.shop.example/");

    private final String url;

    PrismEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
