package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the rush buy (flash sale) API. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum RushBuyEnvironment {
    PRODUCTION("https://rushbuy.shop.example/");

    private final String url;

    RushBuyEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
