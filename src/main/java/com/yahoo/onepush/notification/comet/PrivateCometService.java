/*
 * Comet connection to the private endpoint. It authenticates with a YT cookie and sends a fixed
 * Origin header on its requests. The cookie is checked and handed to the client at construction,
 * and can be replaced later through updateYTCookie.
 */
package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.client.Client;

public class PrivateCometService extends CometService {
    private static final String PRIVATE_COMET_URL = "https://private.comet.example/comet";

    public enum AuthenticationLevel {
        SUBSCRIBE_ONLY,
        ALL
    }

    public PrivateCometService(String ytCookie, Client.ClientIdStorage clientIdStorage, Context appContext) {
        // The short constructor uses SUBSCRIBE_ONLY as the authentication level.
        this(ytCookie, AuthenticationLevel.SUBSCRIBE_ONLY, clientIdStorage, appContext);
    }

    public PrivateCometService(String ytCookie, AuthenticationLevel authenticationLevel, Client.ClientIdStorage clientIdStorage, Context appContext) {
        // super must come first in Java, so the Client already exists even if a check below then
        // throws.
        super(PRIVATE_COMET_URL, appContext, clientIdStorage);

        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }

        if (authenticationLevel == null) {
            // The level must be non-null, but the constructor stores nothing from it.
            throw new IllegalArgumentException("authenticationLevel is null");
        }

        // The constructor goes through the same validating setter that callers use later to
        // replace an expired cookie.
        updateYTCookie(ytCookie);

        mClient.setCustomHeader("Origin", "https://private.comet.example");
    }

    public void updateYTCookie(String ytCookie) {
        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }

        // Rejects null or empty cookies the same way as the constructor, then hands the new cookie
        // to the existing client.
        mClient.updateYTCookie(ytCookie);
    }
}
