package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the auction API. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum AuctionEnvironment {
    PRODUCTION("https://auction.shop.example/");

    private final String url;

    AuctionEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
