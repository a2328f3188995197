/*
 * Builds a Retrofit client with Gson conversion and offers a fetch of PlayData from a
 * caller-supplied URL, plus error formatting for failed responses. fetchPlayData stores the
 * request start time in a field shared by all calls, enqueues the request, and returns at once
 * from result.a(). PlayDataCallback later delivers either the PlayData, with the elapsed time set
 * as its response time, or an UpLynkException to result.b, then clears the start time. Because one
 * field serves every request, the measured time runs from the most recent fetchPlayData call.
 */
package com.dratemex.mobile.client.android.uplynk.networking;

import a.i_2;
import a.j;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.dratemex.mobile.client.android.uplynk.exceptions.UpLynkException;
import com.dratemex.mobile.client.android.uplynk.model.PlayData;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class UpLynkApi {

    private static final String TAG = "UpLynkApi";

    private UpLynkEndpoints endpoints;

    // Last request time in milliseconds -- -1 if there is no pending request
    private long lastRequestTime = -1;

    public UpLynkApi() {

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        final Gson gson = new GsonBuilder().create();

        // Every endpoint passes a full URL, through @Url or an absolute @GET path, so this base
        // URL is not the host actually contacted.
        final Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.uplynk.com")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();

        this.endpoints = retrofit.create(UpLynkEndpoints.class);
    }

    public i_2<PlayData> fetchPlayData(final String url) {
        Log.v(TAG, "Fetching UpLynk Play data.");

        final j<PlayData> result = new j<>();
        lastRequestTime = System.currentTimeMillis();

        // run() executes on the calling thread and only enqueues, so the HTTP work and the
        // callback happen asynchronously after this method returns.
        new Runnable() {
            @Override
            public void run() {
                endpoints.getPlayData(url).enqueue(new UpLynkApi.PlayDataCallback(result));
            }
        }.run();

        return result.a();
    }

    /**
     * Returns "OK" on success, otherwise ":code:message:body". A 404 "Not Found" with no error
     * body gives ":404:Not Found:no_error"; if reading the body throws, the body part is "N/A".
     */
    public static String describeError(Response response) {
        if (response.isSuccessful()) {
            return "OK";
        }

        ResponseBody responseBody = response.errorBody();
        String errorBody;

        if (responseBody == null) {
            errorBody = "no_error";
        } else {
            errorBody = "N/A";

            try {
                // ResponseBody.string() consumes the body, so it can be read only once per
                // response.
                errorBody = responseBody.string();
            } catch (IOException e) {
                // ignored
            }
        }

        return ":" + response.code() + ":" + response.message() + ":" + errorBody;
    }

    public interface UpLynkEndpoints {

        /**
         * These headers ask every cache along the way to skip stored copies so each play data
         * request reaches the server.
         */
        @GET
        @Headers({
            "Cache-control: public, max-age=0, no-cache, no-store, must-revalidate",
            "Pragma: no-cache"
        })
        Call<PlayData> getPlayData(@Url String url);

        @POST
        Call<Void> sendAdHit(@Url String url);

        @GET
        Call<Object> getAdPing(@Url String url);

        /**
         * The asset id is put into the path and the playback start time is sent as the pbs query
         * parameter.
         */
        @GET("https://content.uplynk.com/player/assetinfo/{assetId}.json")
        Call<Object> getVideoFrame(@Path(value = "assetId") String assetId, @Query("pbs") String playbackStartTime);
    }

    private class PlayDataCallback implements Callback<PlayData> {
        final j<PlayData> result;

        public PlayDataCallback(j<PlayData> result) {
            this.result = result;
        }

        @Override
        public void onResponse(Call<PlayData> call, Response<PlayData> response) {
            if (response.isSuccessful()) {
                Log.v(TAG, "Received play data");
                final PlayData playData = response.body();

                // check request time
                if (lastRequestTime != -1) {
                    long currentTime = System.currentTimeMillis();
                    playData.setResponseTime(currentTime - lastRequestTime);
                }

                result.b(playData);
            } else {
                // describeError output is appended directly, e.g. "Failed to retrieve play
                // data:404:Not Found:no_error".
                result.b(new UpLynkException("Failed to retrieve play data" + describeError(response)));
            }
            lastRequestTime = -1;
        }

        @Override
        public void onFailure(Call<PlayData> call, Throwable t) {
            // Network or conversion failures arrive here, wrapped as the cause of an
            // UpLynkException.
            result.b(new UpLynkException(t));
        }
    }
}
