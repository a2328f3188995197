package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the membership API. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum MembershipEnvironment {
    PRODUCTION("https://membership.shop.example/");

    private final String url;

    MembershipEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
