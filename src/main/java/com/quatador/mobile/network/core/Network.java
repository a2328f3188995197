/*
 * Wraps one OkHttp client, built once with a response cache, a telemetry interceptor and optional
 * certificate pinning read from resources, and exposes sync and async GET, DELETE, form POST and
 * JSON POST calls over it. Sync calls pass through executeRequest, which checks connectivity, runs
 * the call and turns handshake, socket and non-2xx failures into NetworkException with localized
 * messages; readBody then reads the body as a string and closes it. Async calls check
 * connectivity, enqueue on the same client and report through AsyncCallback. The context given to
 * the first getInstance call is the one used to build the client.
 */
package com.quatador.mobile.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Provides access to the available Network Rest APIs
 */
public class Network {

    public static final String ACCEPT = "Accept";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile Network instance;
    private static String[] hostnames;
    /**
     * Set once by initClient during construction and shared by every request method.
     */
    private volatile OkHttpClient httpClient;

    Network(Context context) {
        initClient(context);
    }

    /**
     * The cache lives in the app cache directory, with its size in bytes taken from an integer
     * resource. With pinning enabled, every hostname is given the whole certificate pin list, so a
     * chain matching any one pin is accepted for any listed host; for example, two hosts and three
     * pins give three accepted pins per host.
     */
    private void initClient(Context context) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(TelemetryLogInterceptor.create(context, 0));
        long cacheSize = context.getResources().getInteger(R.integer.okhttp_cache_size);
        Cache cache = new Cache(context.getCacheDir(), cacheSize);//  create a OkHttpClient

        // newBuilder keeps the interceptors of the base client, so the pinned client below still
        // logs telemetry and uses the cache.
        OkHttpClient client = YOkHttp.create(interceptors).newBuilder().cache(cache).build();
        if (context.getResources().getBoolean(R.bool.enable_ssl_pinning)) {
            CertificatePinner.Builder certificatePinner = new CertificatePinner.Builder();
            hostnames = context.getResources().getStringArray(R.array.hostnames);
            String[] certificates = context.getResources().getStringArray(R.array.certificates);
            for (String hostname : hostnames) {
                certificatePinner.add(hostname, certificates);
            }
            CertificatePinner pinner = certificatePinner.build();
            httpClient = client.newBuilder().certificatePinner(pinner).build();
        } else {
            httpClient = client;
        }
    }

    /**
     * A null map becomes an empty header set, so callers may pass null for headers.
     */
    private static Headers toHeaders(Map<String, String> headers) {
        return Headers.of(headers == null ? new HashMap<String, String>() : headers);
    }

    /**
     * Encodes each entry with Uri query encoding, joined by '&'; for example {"q": "a b"} gives
     * "q=a%20b". An empty map gives no query, which is returned as "".
     */
    @NonNull
    public static String getFormUrlEncodedRequestBody(Context context, @NonNull Map<String, String> formParams) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> nv : formParams.entrySet()) {
            builder.appendQueryParameter(nv.getKey(), nv.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    /**
     * Only the first call builds the client; later calls return the existing instance whatever
     * context they pass.
     */
    public static Network getInstance(Context context) {
        if (instance == null) {
            synchronized (Network.class) {
                if (instance == null) {
                    instance = new Network(context);
                }
            }
        }
        return instance;
    }

    /**
     * Counts a connecting network as available; returns false when there is no connectivity
     * service or no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                isConnected = activeNetwork.isConnectedOrConnecting();
            }
        }
        return isConnected;
    }

    /**
     * The body can be read only once; closing it in finally releases the connection even when
     * reading fails, and a read failure is reported with status 0.
     */
    private String readBody(Response response) throws NetworkException {
        String body = null;
        ResponseBody responseBody = response.body();
        try {
            body = responseBody.string();
        } catch (IOException e) {
            throw new NetworkException(0, e.getMessage(), e.getMessage());
        } finally {
            if (responseBody != null) { responseBody.close(); }
        }
        return body;
    }

    /**
     * SSLHandshakeException and the socket exceptions are subclasses of IOException, so they must
     * be caught before it to get their specific messages. A handshake failure is reported with the
     * message about checking the device date and time.
     */
    Response executeRequest(Context context, Request request) throws NetworkException {
        if (!isNetworkAvailable(context)) {
            throw new NetworkException(0, context.getString(R.string.no_internet_connection), context.getString(R.string.no_internet_connection));
        }
        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (SSLHandshakeException e) {
            throw new NetworkException(0, context.getString(R.string.network_check_date_time), context.getString(R.string.network_check_date_time));
        } catch (SocketTimeoutException | SocketException e) {
            throw new NetworkException(0, context.getString(R.string.network_request_timeout), context.getString(R.string.network_request_timeout));
        } catch (IOException e) {
            throw new NetworkException(0, e.getMessage(), e.getMessage());
        }
        // Statuses 408 and 504 get the timeout message and every other non-2xx status gets the
        // generic I/O message; in both cases the server body is kept as the detail. On success the
        // response is returned still open, and the caller must read or close it.
        if (!response.isSuccessful()) {
            int statusCode = response.code();
            if (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                throw new NetworkException(statusCode, context.getString(R.string.network_request_timeout), readBody(response));
            } else {
                throw new NetworkException(statusCode, context.getString(R.string.network_io_error), readBody(response));
            }
        }
        return response;
    }

    /**
     * Blocks the calling thread and skips the connectivity check. Only an exception, including a
     * pin mismatch, gives false; any HTTP status, even 404, counts as true.
     */
    public boolean checkCertificates(final String hostname) {
        Request request = new Request.Builder()
                .url("https://" + hostname)
                .build();
        try {
            httpClient.newCall(request).execute().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String executeDeleteSync(@NonNull Context context, @NonNull Uri requestUri, Map<String, String> headers) throws NetworkException {
        Request request;
        request = new Request.Builder()
                .url(requestUri.toString())
                .headers(toHeaders(headers))
                .delete()
                .build();
        Response response = executeRequest(context, request);

        return readBody(response);
    }

    /**
     * reqstBody must already be form-encoded, for example by getFormUrlEncodedRequestBody. The
     * callback runs on an OkHttp worker thread, not on the caller's thread.
     */
    public void executeFormPostAsync(@NonNull Context context, @NonNull Uri requestUri, Map<String, String> headers, String reqstBody, AsyncCallback callback) {
        String contentType = "application/x-www-form-urlencoded";

        if (!isNetworkAvailable(context)) {
            callback.onFailure(0, null);
            return;
        }
        Request request = new Request.Builder()
                .url(requestUri.toString())
                .headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse(contentType), reqstBody))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                ResponseBody responseBody = response.body();
                // A missing body is reported as cause 0 with an exception, unlike a network
                // failure, which gives cause 0 with a null exception.
                if (responseBody == null) {
                    callback.onFailure(0, new NetworkException(statusCode, context.getString(R.string.empty_response_body), context.getString(R.string.empty_response_body)));
                } else {
                    String body;
                    try {
                        body = responseBody.string();
                    } catch (IOException e) {
                        callback.onFailure(0, null);
                        return;
                    }
                    // Only exactly 200 counts as success; a 201 or 204 is passed to onFailure with
                    // cause 1 and the body text.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(1, new NetworkException(statusCode, context.getString(R.string.non_200_response), body));
                    }
                }
            }
        });
    }

    /**
     * Encodes formParams into the body itself, unlike the async variant, which takes a pre-encoded
     * string.
     */
    public String executeFormPostSync(@NonNull Context context, @NonNull Uri requestUri, Map<String, String> headers, @NonNull Map<String, String> formParams) throws NetworkException {
        String requestBody = getFormUrlEncodedRequestBody(context, formParams);
        String contentType = "application/x-www-form-urlencoded";

        Request request = new Request.Builder()
                .url(requestUri.toString())
                .headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse(contentType), requestBody))
                .build();
        Response response = executeRequest(context, request);
        return readBody(response);
    }

    /**
     * Same response handling as the async form post: cause 0 for transport, read or missing-body
     * failures, and cause 1 for any status other than 200.
     */
    public void executeGetAsync(@NonNull Context context, @NonNull Uri requestUri, Map<String, String> headers, @NonNull AsyncCallback callback) {
        if (!isNetworkAvailable(context)) {
            callback.onFailure(0, null);
            return;
        }
        Request request = new Request.Builder().url(requestUri.toString()).headers(toHeaders(headers)).get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    callback.onFailure(0, new NetworkException(statusCode, context.getString(R.string.empty_response_body), context.getString(R.string.empty_response_body)));
                } else {
                    String body;
                    try {
                        body = responseBody.string();
                    } catch (IOException e) {
                        callback.onFailure(0, null);
                        return;
                    }
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(1, new NetworkException(statusCode, context.getString(R.string.non_200_response), body));
                    }
                }
            }
        });
    }

    /**
     * OkHttp builds a GET when no method is set, so no explicit get() is needed here.
     */
    public String executeGetSync(@NonNull Context context, @NonNull Uri requestUri, Map<String, String> headers) throws NetworkException {
        Request request = new Request.Builder()
                .url(requestUri.toString())
                .headers(toHeaders(headers))
                .build();
        Response response = executeRequest(context, request);
        return readBody(response);
    }

    /**
     * The body is sent with a UTF-8 JSON content type; the response must also declare JSON,
     * otherwise a generic I/O error is raised even for a 2xx status.
     */
    public String executeJsonPostSync(@NonNull Context context, @NonNull Uri requestUri, Map<String, String> headers, String requestBody) throws NetworkException {
        String contentType = "application/json;charset=utf-8";
        Request request = new Request.Builder()
                .url(requestUri.toString())
                .headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse(contentType), requestBody))
                .build();
        Response response = executeRequest(context, request);
        // The empty default avoids a null when the header is absent, and lowercasing makes the
        // check case-insensitive, so "Application/JSON; charset=utf-8" passes and "text/html"
        // fails.
        String responseContentType = response.header("Content-Type", "").toLowerCase();
        if (Util.isEmpty(responseContentType) || responseContentType.indexOf("application/json") != 0) {
            // Closed before throwing because readBody, which would otherwise release the
            // connection, is not reached on this path.
            response.close();
            throw new NetworkException(0, context.getString(R.string.network_io_error), context.getString(R.string.network_io_error));
        }
        return readBody(response);
    }


    /**
     * cause is 0 for no network, transport, read or missing-body failures and 1 for a non-200
     * status; the exception is null in the first three of these cases.
     */
    public interface AsyncCallback {
        void onFailure(int cause, NetworkException exception);

        void onSuccess(String body);

    }


}
