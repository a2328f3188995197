/*
 * Comet connection to the public endpoint, without cookie or header setup, just the base URL,
 * client-id store and context.
 */
package com.yahoo.onepush.notification.comet;

import android.content.Context;

import com.yahoo.onepush.notification.comet.client.Client;

public class PublicCometService extends CometService {
    private static final String PUBLIC_COMET_URL = "https://public.comet.example/comet/";

    public PublicCometService(Client.ClientIdStorage clientIdStorage, Context appContext) {
        super(PUBLIC_COMET_URL, appContext, clientIdStorage);
    }

}
