package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * Hosts of the GraphQL API. The engineer-mode settings list the constants by name, and
 * WebEnvironment holds the one in use.
 */
public enum GqlEnvironment {
    PRODUCTION("https://graphql.shop.example/");

    private final String url;

    GqlEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
