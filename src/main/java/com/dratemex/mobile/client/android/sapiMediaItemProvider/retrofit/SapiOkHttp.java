/*
 * Holds one process-wide OkHttpClient and the Retrofit SapiMediaItemService built from it, both
 * created by the first init(config). Later init calls are ignored even when they pass a different
 * config. Before init, getSapiService and getClient return null. setLocation forwards to the
 * interceptor created in init, so a location set before init is dropped.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.location.Location;

import com.google.gson.GsonBuilder;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SapiOkHttp extends YOkHttp {

    private static OkHttpClient client;

    private static SapiHttpInterceptor sapiHttpInterceptor;
    private static SapiMediaItemService sapiService;

    /**
     * Created eagerly but holds no state of its own; the client, interceptor and service are all
     * static.
     */
    private static SapiOkHttp INSTANCE = new SapiOkHttp();

    public static SapiOkHttp getInstance() {
        return INSTANCE;
    }

    public static SapiMediaItemService getSapiService() {
        return sapiService;
    }

    /**
     * Synchronized so that concurrent first calls build a single client and service.
     */
    public synchronized static void init(SapiMediaItemProviderConfig config) {
        if (client == null) {
            List<Interceptor> interceptors = new ArrayList<>();
            SapiHttpInterceptor sapiHttpInterceptor = new SapiHttpInterceptor(config);
            interceptors.add(sapiHttpInterceptor);
            SapiOkHttp.sapiHttpInterceptor = sapiHttpInterceptor;
            // Passing the interceptor into the base factory makes it run on every call this client
            // executes.
            OkHttpClient.Builder builder = YOkHttp.create(interceptors).newBuilder();
            // The connect timeout comes from the config; the read timeout is fixed at 30 seconds.
            client = builder.connectTimeout(config.getOkHttpClientConnectionTimeoutMs(), TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS).build();

            // The cached-thread-pool callback executor makes Retrofit deliver responses on pool
            // threads, so listeners must switch threads themselves before touching views.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://placeholder.com/")
                    .callbackExecutor(Executors.newCachedThreadPool())
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().create()))
                    .client(client)
                    .build();

            sapiService = retrofit.create(SapiMediaItemService.class);
        }
    }

    /**
     * Returns null until init has run.
     */
    public OkHttpClient getClient() {
        return client;
    }

    public void setLocation(Location location) {
        if (sapiHttpInterceptor != null) {
            sapiHttpInterceptor.setLocation(location);
        }
    }
}
