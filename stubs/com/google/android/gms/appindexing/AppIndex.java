/*
 * Stand-in for the older Google Play services App Indexing API (com.google.android.gms.appindexing,
 * play-services-appindexing, which no registry that this build reaches serves): only AppIndex.API,
 * which ECShoppingActivity adds to its GoogleApiClient. Its client is a plain GmsClient that asks
 * Google Play services for an app indexing service; where there is none the connection fails and
 * nothing is indexed.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AppIndex {
    private static final Api.ClientKey<AppIndexClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<AppIndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public AppIndexClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks,
                        OnConnectionFailedListener failedListener) {
                    return new AppIndexClient(context, looper, settings, callbacks, failedListener);
                }
            }, CLIENT_KEY);

    private AppIndex() {
    }

    static final class AppIndexClient extends GmsClient<IInterface> {
        private static final int SERVICE_ID = 19;

        AppIndexClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            super(context, looper, SERVICE_ID, settings, callbacks, failedListener);
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.appindexing.service.START";
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.appindexing.internal.IAppIndexService";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }
    }
}
