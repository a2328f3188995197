/*
 * Sends JSON over HTTPS and returns the reply parsed as a JSONObject. Callers go through postJson,
 * which runs doPost on the lazily created shared instance; doGet is the GET counterpart. Each
 * request applies TrustKit pinning when the static flag is set and forces a JSON Content-Type. It
 * then reads the whole body with readStream and logs telemetry with the elapsed time and status.
 * Any status other than 200 becomes a NetworkException. When the url field is set, it replaces the
 * URL argument for every request.
 */
package com.quatador.mobile.privacy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.datatheorem.android.trustkit.TrustKit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network manager with some SSL pinning
 */
class NetworkManager {
    /**
     * Read on each request, so a change affects only later connections. When false, the
     * connection's socket factory is left untouched.
     */
    static boolean sslPinningEnabled = false;
    /**
     * Created on the first getInstance call, under the class lock.
     */
    static NetworkManager instance;

    /**
     * When non-null, doGet and doPost both use it instead of their url argument, so every request
     * goes to this one address.
     */
    @VisibleForTesting
    URL url;

    @VisibleForTesting
    NetworkManager() {}

    /**
     * The check and the creation both run inside the class lock, so concurrent first callers can't
     * build two instances.
     */
    static NetworkManager getInstance() {
        synchronized (NetworkManager.class) {
            if (instance == null) {
                instance = new NetworkManager();
            }
            return instance;
        }
    }

    /**
     * Throws NetworkException for replies other than 200, JSONException when a 200 body isn't a
     * JSON object, and IOException when the connection fails.
     */
    static JSONObject postJson(String url, Map<String, String> headers, final JSONObject inputJson) throws IOException, NetworkManager.NetworkException, JSONException {
        return NetworkManager.getInstance().doPost(url, headers, inputJson);
    }

    @VisibleForTesting
    HttpsURLConnection applySslPinning(HttpsURLConnection httpsURLConnection, URL url) {
        if (sslPinningEnabled) {
            PrivacyLogger.d("Privacy-network", "SSL pinning is enabled");
            httpsURLConnection.setSSLSocketFactory(TrustKit.getInstance().getSSLSocketFactory(url.getHost()));
        } else {
            PrivacyLogger.d("Privacy-network", "SSL pinning is disabled");
        }
        return httpsURLConnection;
    }

    JSONObject doGet(String url, Map<String, String> headers) throws IOException, NetworkManager.NetworkException, JSONException {
        // The start time gives the duration in both the success and the failure telemetry.
        final long startTime = System.currentTimeMillis();
        HttpsURLConnection httpsURLConnection = null;
        try {
            URL urlResource = this.url != null ? this.url : new URL(url);
            httpsURLConnection = (HttpsURLConnection) (urlResource.openConnection());

            // A GET sends no body, so it streams none (a connection in streaming mode wants a body to write).
            httpsURLConnection.setRequestMethod("GET");
            applySslPinning(httpsURLConnection, urlResource);

            // Caller headers are copied and given a JSON Content-Type before they are set, so a
            // caller's own Content-Type is replaced.
            for (Map.Entry<String, String> header : buildHeaders(headers).entrySet()) {
                httpsURLConnection.setRequestProperty(header.getKey(), header.getValue());
            }

            // getResponseCode sends the request and waits for the status line.
            int responseCode = httpsURLConnection.getResponseCode();
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                // getErrorStream can return null when the server sent no body, and readStream
                // turns that into an empty message.
                final String errorResponse = readStream(httpsURLConnection.getErrorStream());

                PrivacyLog.newHelper()
                        .setUri(url)
                        .setDuration(System.currentTimeMillis() - startTime)
                        .setResponseCode(httpsURLConnection.getResponseCode())
                        .setResponse(errorResponse)
                        .logTelemetry(PrivacyLog.networkFailureEvent);
                // For example, a 404 with body "not found" becomes a NetworkException with message
                // "Network error, code: 404, message:not found" and getResponseCode 404.
                throw NetworkException.from(errorResponse, httpsURLConnection.getResponseCode());
            } else {
                final String response = readStream(httpsURLConnection.getInputStream());
                // A 200 body that isn't a JSON object throws JSONException here, before any
                // success telemetry is logged.
                JSONObject jsonObject = new JSONObject(response);

                PrivacyLog.newHelper()
                        .setUri(url)
                        .setDuration(System.currentTimeMillis() - startTime)
                        .setResponseCode(httpsURLConnection.getResponseCode())
                        .setResponse(response)
                        .logTelemetry(PrivacyLog.networkSuccessEvent);
                return jsonObject;
            }

        } finally {
            // Runs on every exit, including thrown exceptions, so the connection is always
            // released.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }

        }
    }

    JSONObject doPost(String url, Map<String, String> headers, final JSONObject inputJson) throws IOException, NetworkManager.NetworkException, JSONException {
        final long startTime = System.currentTimeMillis();
        HttpsURLConnection httpsURLConnection = null;
        BufferedWriter writer = null;
        try {
            URL urlResource = this.url != null ? this.url : new URL(url);
            httpsURLConnection = (HttpsURLConnection) (urlResource.openConnection());

            // Chunked streaming with 0 uses the default chunk size and sends the body without
            // buffering all of it to learn its length.
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setChunkedStreamingMode(0);

            httpsURLConnection.setRequestMethod("POST");
            applySslPinning(httpsURLConnection, urlResource);

            for (Map.Entry<String, String> header : buildHeaders(headers).entrySet()) {
                httpsURLConnection.setRequestProperty(header.getKey(), header.getValue());
            }

            writer = new BufferedWriter(
                    new OutputStreamWriter(httpsURLConnection.getOutputStream()));

            // With a null inputJson the request still goes out, with an empty body.
            if (inputJson != null) {
                String arg = inputJson.toString();
                writer.write(arg);
            }
            // Closed before getResponseCode so the whole body goes out before waiting for the
            // reply (the stream may not be flushed or closed once the response is read).
            writer.close();


            int responseCode = httpsURLConnection.getResponseCode();
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                final String errorResponse = readStream(httpsURLConnection.getErrorStream());
                PrivacyLog.newHelper()
                        .setUri(url)
                        .setDuration(System.currentTimeMillis() - startTime)
                        .setResponseCode(httpsURLConnection.getResponseCode())
                        .setResponse(errorResponse)
                        .logTelemetry(PrivacyLog.networkFailureEvent);
                throw NetworkException.from(errorResponse, httpsURLConnection.getResponseCode());
            } else {
                final String response = readStream(httpsURLConnection.getInputStream());
                JSONObject jsonObject = new JSONObject(response);

                PrivacyLog.newHelper()
                        .setUri(url)
                        .setDuration(System.currentTimeMillis() - startTime)
                        .setResponseCode(httpsURLConnection.getResponseCode())
                        .setResponse(response)
                        .logTelemetry(PrivacyLog.networkSuccessEvent);
                return jsonObject;
            }
        } finally {
            // Closes the writer again if an exception skipped the earlier close. Closing an
            // already closed BufferedWriter has no effect.
            if (writer != null) {
                writer.close();
            }

            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    @NonNull
    Map<String, String> buildHeaders(Map<String, String> headers) {
        // build some default headers
        if (headers == null) {
            return Collections.singletonMap("Content-Type", "application/json");
        } else {
            Map<String, String> updatedHeaders = new HashMap<>();
            updatedHeaders.putAll(headers);
            // add the content type to the given headers
            updatedHeaders.put("Content-Type", "application/json");

            return Collections.unmodifiableMap(updatedHeaders);
        }
    }

    @NonNull
    String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = null;
        StringBuilder response = new StringBuilder();
        String line;
        if (inputStream == null) {
            return "";
        }
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();
        } finally {
            // Closing the reader also closes the wrapped stream.
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Carries the HTTP status of a failed request alongside the formatted message.
     */
    static class NetworkException extends Exception {
        private int mResponseCode;

        NetworkException(String message, int responseCode) {
            super(message);
            mResponseCode = responseCode;
            // Each construction writes the message to the Android error log, in addition to the
            // telemetry event logged before the throw.
            Log.e("Privacy-network", message);
        }

        /**
         * Locale.US keeps the status code digits from being localised.
         */
        static NetworkException from(String message, int responseCode) throws IOException {
            return new NetworkException(String.format(Locale.US, "Network error, code: %d, message:%s",
                    responseCode, message), responseCode);
        }

        int getResponseCode() {
            return mResponseCode;
        }
    }

}
