package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class to handle HTTP requests.(can be accessed from multiple threads simultaneously)
 * Inside this class, Request build and response handle, these are core functions for a HTTP request.
 */

public class AccountNetworkAPI {

    /**
     * Created once in the constructor and shared by every request of the singleton.
     */
    private volatile OkHttpClient okHttpClient;
    /**
     * Lazily created singleton. Only the first caller's context sets up the client and its cache,
     * and later contexts are used only per request.
     */
    private static volatile AccountNetworkAPI instance;

    interface AsyncCallback {
        void onSuccess(String response);

        void onFailure(int errorCode, HttpConnectionException exception);
    }

    interface FormPostAsyncCallback {
        void onSuccess(String response);

        void onFailure(int errorCode, HttpConnectionException exception);
    }

    /**
     * Negative so they cannot be mistaken for HTTP statuses. A status, when there is one, travels
     * inside the HttpConnectionException.
     */
    static final class AsyncErrorCodes {
        private AsyncErrorCodes() {
        }
        final static int EMPTY_INVALID_BAD_URL = -10;
        final static int NETWORK_UNAVAILABLE = -11;
        final static int EMPTY_RESPONSE_BODY = -12;
        final static int BACKEND_ERROR = -13;
        final static int INVALID_CONSUMER_KEY_SECRET = -40;
        final static int UNKNOWN_EXCEPTION = -50;
    }

    private AccountNetworkAPI(Context context) {
        okHttpClient = createOkHttpClient(context);
    }

    /**
     * Synchronized and rechecked so that callers racing past the unsynchronized check in
     * getInstance still create only one instance.
     */
    private static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new AccountNetworkAPI(context);
        }
    }

    private OkHttpClient createOkHttpClient(Context context) {
        // The resource value is the cache size in bytes, stored under the app's cache directory.
        long cacheSizeInBytes = context.getResources().getInteger(R.integer.phoenix_okhttp_cache_size);
        Cache okHttpCache = new Cache(context.getCacheDir(), cacheSizeInBytes);
        return YOkHttp.newBuilder()
                 .addNetworkInterceptor(
                         TelemetryLogInterceptor.create(context, 0))
                .cache(okHttpCache)
                 .build();
    }

    public static AccountNetworkAPI getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    /**
     * An invalid URL or a missing network is reported synchronously on the caller's thread with a
     * null exception. Otherwise the callback runs on an OkHttp thread.
     */
    void getAsync(Context context, String url, Map<String, String> headers, final AsyncCallback callback) {
        // if uri is not valid or is not https, report failure
        if (!isValidHttpsUrl(url)) {
            callback.onFailure(AsyncErrorCodes.EMPTY_INVALID_BAD_URL, null);
            return;
        }

        // if network is not available, report failure
        if (!isNetworkAvailable(context)) {
            callback.onFailure(AsyncErrorCodes.NETWORK_UNAVAILABLE, null);
            return;
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        // Null or empty headers are allowed. add appends, so a caller-supplied Cookie header is
        // sent alongside the one added below.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // pass the cookies string into header before any HTTP call
        headerBuilder.add("Cookie", GlobalUtils.CookieUtils.getCookieString(context));

        Request request = new Request.Builder()
                                .url(url)
                                .headers(headerBuilder.build())
                                .get()
                                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Do not have response from server
                callback.onFailure(AsyncErrorCodes.NETWORK_UNAVAILABLE, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int httpCode = response.code();

                final ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    callback.onFailure(AsyncErrorCodes.EMPTY_RESPONSE_BODY, new HttpConnectionException(httpCode, "Empty response body"));
                    return;
                }
                // string() reads the whole body and closes it. Only 200 counts as success, so any
                // other 2xx is reported as BACKEND_ERROR.
                final String responseContent = responseBody.string();
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(responseContent);
                } else {
                    callback.onFailure(AsyncErrorCodes.BACKEND_ERROR,
                            new HttpConnectionException(httpCode, "Non 200 response from server", responseContent));
                }
            }
        });
    }

    /**
     * Function which posts form data to specific URL string and gets the response status code.
     * @param context Activity/Fragment context
     * @param url Input URL string.
     * @param headers Header maps to pass in request.
     * @param formParams Params to submit in request's body as form data/
     * @return Response status code.
     * @throws HttpConnectionException
     */
    int postFormForStatus(Context context, String url, @Nullable Map<String, String> headers,
                                 @NonNull Map<String, String> formParams) throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (!Util.isEmpty(headers)) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // pass the cookies string into header before any HTTP call
        headerBuilder.add("Cookie", GlobalUtils.CookieUtils.getCookieString(context));

        String formData = BaseUri.encodeFormData(formParams);

        // A null encoding is reported as a transport error before any request is built.
        if (formData == null) {
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }

        final String contentType = "application/x-www-form-urlencoded";
        final Headers headers_final = headerBuilder.build();
        final MediaType mediaType = MediaType.parse(contentType);
        final Request request = new Request.Builder()
                .url(url)
                .headers(headers_final)
                .post(RequestBody.create(mediaType, formData))
                .build();

        // Only the status is returned. executeRequest has already thrown for every non-2xx status
        // except 400.
        Response response = executeRequest(context, request);
        response.close();
        return response.code();
    }

    /**
     * GET request with the given extra headers, returning the response body as string.
     * @param context Object of context.
     * @param url URL where to send request.
     * @param headers Extra headers needed.
     * @throws HttpConnectionException Returned exception response.
     * @return Response body as string.
     */
    String getWithHeaders(Context context, String url, Headers headers) throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }

        // headers must be non-null. The form content type and cookie are appended to the caller's
        // headers even for this GET.
        headers = headers.newBuilder()
                .add("content-type", "application/x-www-form-urlencoded")
                .add("Cookie", GlobalUtils.CookieUtils.getCookieString(context))
                .build();

        Request request = new Request.Builder().url(url).headers(headers).build();
        Response response = executeRequest(context, request);
        return readResponseBody(response);
    }

    /** Posts a JSON body; the response body, or HttpConnectionException for an error status. */
    String executeJsonPost(Context context, String url, Map<String, String> headers, String json)
            throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }
        Request request = new Request.Builder().url(url).headers(Headers.of(headers))
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
        return readResponseBody(executeRequest(context, request));
    }

    // Read bodyString from response and attempt to close the stream
    String readResponseBody(Response response) throws HttpConnectionException {
        // Returns null when the response has no body. The body is closed whether reading succeeds
        // or fails.
        String bodyString = null;
        ResponseBody responseBody = response.body();
        try {
            if (responseBody != null) {
                bodyString = responseBody.string();
            }
        } catch (IOException ioException) {
            throw new HttpConnectionException(2200, null);
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return bodyString;
    }

    /**
     * Function which posts JSON body to specific URL string and gets response body as String. The caller
     * must handle any errors to get the error message from the response body.
     * @param context Activity/Fragment context
     * @param url Input URL string.
     * @param headers Header maps to pass in request. Note that the content-type header will be
     *                overridden with  "application/json;charset=utf-8".
     * @param jsonBody JSON body as a string
     * @return Response body as string, or null if the server responds with 204 NO CONTENT.
     * @throws HttpConnectionException
     */
    String postJsonForBody(Context context, String url, @Nullable Map<String, String> headers,
                               String jsonBody) throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The cookie headers are written into the caller's map, replacing entries of the same
        // name.
        headers.putAll(GlobalUtils.CookieUtils.getCookieHeaders(context));

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonBody))
                .build();

        Response response = executeRequest(context, request);

        // In case of a 204, the caller can assume success and perform the appropriate post request
        if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
            response.close();
            return null;
        }

        final String responseContentType = "Content-Type";
        final String jsonContentType = "application/json";
        String contentType = (response.header(responseContentType) != null)
                ? response.header(responseContentType).toLowerCase() : null;
        // The lowercased type only has to start with application/json, so
        // "application/json;charset=utf-8" passes.
        if (Util.isEmpty(contentType) || (contentType.indexOf(jsonContentType) != 0)) {
            response.close();
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }

        return readResponseBody(response);
    }

    /**
     * Function which posts JSON body to specific URL string and gets response status code.
     * @param context Activity/Fragment context
     * @param url Input URL string.
     * @param headers Header maps to pass in request. Note that the content-type header will be
     *                overridden with  "application/json;charset=utf-8".
     * @param jsonBody JSON body as a string
     * @return Response status code.
     * @throws HttpConnectionException
     */
    int postJsonForStatus(Context context, String url, @Nullable Map<String, String> headers,
                                  String jsonBody) throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(GlobalUtils.CookieUtils.getCookieHeaders(context));

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonBody))
                .build();

        Response response = executeRequest(context, request);
        response.close();
        return response.code();
    }

    void postFormAsync(Context context, String url, Map<String, String> headers, String formData, final FormPostAsyncCallback callback) {
        // if uri is not valid or is not https, report failure
        if (!isValidHttpsUrl(url)) {
            callback.onFailure(AsyncErrorCodes.UNKNOWN_EXCEPTION, null);
            return;
        }

        // if network is not available, report failure
        if (!isNetworkAvailable(context)) {
            callback.onFailure(-24, null);
            return;
        }

        final String contentType = "application/x-www-form-urlencoded";

        Headers.Builder headerBuilder = new Headers.Builder();
        if (!Util.isEmpty(headers)) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // pass the cookies string into header before any HTTP call
        headerBuilder.add("Cookie", GlobalUtils.CookieUtils.getCookieString(context));

        final Headers headers_final = headerBuilder.build();
        final MediaType mediaType = MediaType.parse(contentType);
        final Request request = new Request.Builder()
                .url(url)
                .headers(headers_final)
                .post(RequestBody.create(mediaType, formData))
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-24, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int httpCode = response.code();
                final ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    callback.onFailure(AsyncErrorCodes.UNKNOWN_EXCEPTION, null);
                    return;
                }
                final String responseContent = responseBody.string();
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(responseContent);
                } else {
                    callback.onFailure(AsyncErrorCodes.INVALID_CONSUMER_KEY_SECRET,
                            new HttpConnectionException(httpCode, "Non 200 response from server", responseContent));
                }
            }
        });
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Returns only successful responses or a 400. A 400 is handed back so the caller can read the
     * error body. Every other failure becomes an HttpConnectionException with a user-facing
     * message.
     */
    Response executeRequest(Context context, Request request)
            throws HttpConnectionException {
        // if network is not available, throw an exception.
        if (!isNetworkAvailable(context)) {
            String exceptionMsg;

            // Airplane mode gets its own message so the user knows why there is no connection.
            if (isAirplaneModeOn(context)) {
                exceptionMsg = context.getString(R.string.phoenix_login_airplane_mode);
                throw new HttpConnectionException(2303, exceptionMsg);
            } else {
                exceptionMsg = context.getString(R.string.phoenix_no_internet_connection);
                throw new HttpConnectionException(2300, exceptionMsg);
            }
        }

        Response response;

        // The SSL exceptions subclass IOException, so they must be caught before the general
        // IOException clause or they would be reported as transport errors.
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (SSLHandshakeException sslHandshakeException) {
            throw new HttpConnectionException(2302,
                    context.getString(R.string.phoenix_error_check_date_time));
        } catch (SSLPeerUnverifiedException sslPeerUnverifiedException) {
            throw new HttpConnectionException(2301,
                    context.getString(R.string.phoenix_network_authentication_required));
        } catch (SocketTimeoutException | SocketException e) {
            throw new HttpConnectionException(2304,
                    context.getString(R.string.phoenix_no_internet_connection));
        } catch (IOException ioException) {
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }

        if (!response.isSuccessful()) {
            if (response.code() != HttpURLConnection.HTTP_BAD_REQUEST) {
                response.close();
            }
            switch (response.code()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                    // For 401 and 403 the server's reason phrase is passed through as the message.
                    throw new HttpConnectionException(response.code(), response.message());
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    throw new HttpConnectionException(response.code(),
                            context.getString(R.string.phoenix_no_internet_connection));
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    break;
                default:
                    throw new HttpConnectionException(2200,
                            context.getString(R.string.phoenix_login_transport_error));
            }
        }
        return response;
    }

    static boolean isNetworkAvailable(Context context) {
        boolean ret = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as available. No ConnectivityManager or no
            // active network means unavailable.
            ret = (networkInfo != null) && networkInfo.isConnectedOrConnecting();
        }
        return ret;
    }

    static boolean isAirplaneModeOn(Context context) {
        // A value of 1 means on. A missing setting reads as 0, which means off.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    private static boolean hasValidHost(String url) {
        try {
            return !Util.isEmpty(new URI(url).getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    static boolean isValidHttpsUrl(String url) {
        if (Util.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isHttpsUrl(url)) {
            return false;
        }
        if (!hasValidHost(url)) {
            return false;
        }
        return true;
    }

    // Helper class to easily handle cases in postMultipart where the body contains a value or file name
    static class FormMultipart {
        private String name;
        private String value;

        private String fileName;
        private RequestBody body;

        FormMultipart(@NonNull String name, @NonNull String value) {
            this.name = name;
            this.value = value;
        }

        FormMultipart(@NonNull String name, @NonNull String fileName, @NonNull RequestBody body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }
    }

    // Builds a multipart form body from the list of parts.
    @NonNull
    private static RequestBody buildMultipartBody(@NonNull List<FormMultipart> formMultiparts) {
        final MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (FormMultipart formMultiPart : formMultiparts) {
            String name = formMultiPart.name;
            if (formMultiPart.fileName != null) {
                multipartBodyBuilder.addFormDataPart(name, formMultiPart.fileName, formMultiPart.body);
            } else if (formMultiPart.value != null) {
                multipartBodyBuilder.addFormDataPart(name, formMultiPart.value);
            }
        }

        return multipartBodyBuilder.build();
    }

    /**
     * Post multipart request with non empty list of parts.
     *
     * @param context          Current application context.
     * @param uri              The url to make the request to
     * @param headers          Optional headers for this post request.
     * @param formMultiparts List of parts consisting of the body for the request.
     * @return The response body from the server, or null if the request succeeded but no response
     * body is present in the HTTP response.
     * @throws HttpConnectionException
     */
    String postMultipart(Context context, Uri uri, @Nullable Map<String, String> headers,
                       @NonNull List<FormMultipart> formMultiparts) throws HttpConnectionException {
        if (!isValidHttpsUrl(uri.toString())) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }

        // OkHttp cannot build a multipart body without parts, so an empty list is rejected here as
        // an HttpConnectionException.
        if (Util.isEmpty(formMultiparts)) {
            throw new HttpConnectionException(2306,
                    "Multipart body must have at least one part", null);
        }

        // Headers.of needs a map, so null or empty headers become an empty header set before the
        // cookie is added.
        Headers requestHeaders = Util.isEmpty(headers)
                ? Headers.of(new HashMap<String, String>())
                : Headers.of(headers);
        requestHeaders = requestHeaders.newBuilder()
                .add("Cookie", GlobalUtils.CookieUtils.getCookieString(context))
                .build();
        RequestBody body = buildMultipartBody(formMultiparts);
        Request request = new Request.Builder().headers(requestHeaders).url(uri.toString()).post(body).build();
        Response response = executeRequest(context, request);
        return readResponseBody(response);
    }
}
