/*
 * Turns a named statement plus parameters into an HTTP call and returns the server's answer.
 * queryApiWithResponse and uploadImage both resolve the URL through buildUrl, which looks up the
 * statement and its base URI in YQLConfig for the current environment. They then add the shared
 * headers in newRequest and run the call in execute. The session values are volatile fields set
 * from any thread and read each time a request is built, so a change applies to the next call.
 */
package com.yahoo.mobile.client.share.ecyql;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse;
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Runs the named statements of {@link YQLConfig} over HTTP, with the signed-in user's cookies, the
 * wssid crumb (a "wssid" query parameter), the user agent and the trace data (header "X-Trace-Data").
 */
public class ECYQLClient {
    private static final String TAG = "ECYQLClient";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient httpClient;
    private volatile String traceData;
    private volatile String userAgent;
    private volatile String ycookies;
    private volatile String wssid;

    public ECYQLClient(Context context, int connectTimeoutMs, int writeTimeoutMs, int readTimeoutMs,
                       boolean enableLogging, boolean retryOnConnectionFailure,
                       List<? extends okhttp3.Interceptor> applicationInterceptors,
                       List<? extends okhttp3.Interceptor> networkInterceptors) {
        // Application interceptors are added before the logging interceptor, so with logging on,
        // the logged request already carries their changes; network interceptors run later, at the
        // network level.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure);
        if (applicationInterceptors != null) {
            for (okhttp3.Interceptor interceptor : applicationInterceptors) builder.addInterceptor(interceptor);
        }
        if (networkInterceptors != null) {
            for (okhttp3.Interceptor interceptor : networkInterceptors) builder.addNetworkInterceptor(interceptor);
        }
        if (enableLogging) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        httpClient = builder.build();
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setYcookies(String ycookies) {
        this.ycookies = ycookies;
    }

    public void setWssid(String wssid) {
        this.wssid = wssid;
    }

    /** The body of the answer (also of an error status), null when the call could not be made. */
    public String queryAPI(ECYQLRequest request) {
        ECApiResponse response = queryApiWithResponse(request);
        return response == null ? null : response.getBodyString();
    }

    /** The whole answer, null when the statement is unknown or the call could not be made. */
    public ECApiResponse queryApiWithResponse(ECYQLRequest request) {
        // A null request or a statement that cannot be resolved gives null, the same as a network
        // failure, so callers can't tell these cases apart by the return value.
        if (request == null) return null;
        HttpUrl url = buildUrl(request.getTemplate(), request.getQueryParams());
        if (url == null) return null;
        // An empty method means GET; other names are upper-cased, so "post" becomes POST.
        String method = TextUtils.isEmpty(request.getQueryMethod()) ? "GET" : request.getQueryMethod().toUpperCase();
        RequestBody body = null;
        // OkHttp rejects GET and HEAD with a body and POST or PUT without one, so every other
        // method gets a JSON body, empty when the request has none.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = RequestBody.create(request.getBody() == null ? "" : request.getBody(), JSON);
        }
        return execute(newRequest(url).method(method, body).build());
    }

    /**
     * Posts the file at filePath (part "file") with the form fields to the named statement; the
     * body of the answer, null when the call could not be made.
     */
    public String uploadImage(String template, Map<String, String> queryParams, Map<?, ?> formDataParams, String filePath) {
        HttpUrl url = buildUrl(template, queryParams);
        if (url == null) return null;
        File file = new File(filePath);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (formDataParams != null) {
            for (Map.Entry<?, ?> entry : formDataParams.entrySet()) {
                form.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        form.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/*")));
        ECApiResponse response = execute(newRequest(url).post(form.build()).build());
        return response == null ? null : response.getBodyString();
    }

    /** uri + statement, $KEY$ placeholders filled from the params, the other params (and wssid) as query. */
    HttpUrl buildUrl(String template, Map<String, String> params) {
        YQLConfig.YqlStatement statement = YQLConfig.getInstance().getCurrentEnvYqlStatements(template);
        YQLConfig.UriConfig uri = statement == null ? null : YQLConfig.getInstance().getCurrentEnvUriConfig(statement.uriname);
        if (uri == null) {
            Log.e(TAG, "no yql statement or uri for " + template);
            return null;
        }
        String path = statement.statement;
        Map<String, String> query = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // Keys wrapped in $ (longer than "$" alone) are placeholders replaced in the path
                // by their encoded value; the rest become query parameters. Example: statement
                // "/users/$ID$" with params {$ID$: "a b", count: "5"} gives path "/users/a%20b"
                // and query count=5.
                if (key.length() > 1 && key.startsWith("$") && key.endsWith("$")) {
                    path = path.replace(key, Uri.encode(entry.getValue()));
                } else {
                    query.put(key, entry.getValue());
                }
            }
        }
        // Put after the caller's params, so when set it replaces any wssid value the caller gave,
        // keeping that key's position.
        if (!TextUtils.isEmpty(wssid)) query.put("wssid", wssid);
        // The URI and the statement are joined as plain strings with no separator added.
        HttpUrl base = HttpUrl.parse(uri.uri + path);
        if (base == null) {
            Log.e(TAG, "bad url for " + template + ": " + uri.uri + path);
            return null;
        }
        HttpUrl.Builder url = base.newBuilder();
        // addQueryParameter encodes each name and value; they keep the order in which the params
        // were iterated.
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return url.build();
    }

    private Request.Builder newRequest(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        // Each header is sent only when its value is non-empty.
        if (!TextUtils.isEmpty(ycookies)) builder.header("Cookie", ycookies);
        if (!TextUtils.isEmpty(userAgent)) builder.header("User-Agent", userAgent);
        if (!TextUtils.isEmpty(traceData)) builder.header("X-Trace-Data", traceData);
        return builder;
    }

    private ECApiResponse execute(Request request) {
        // The body is read inside the try because closing the response closes its body; any HTTP
        // status, error codes included, yields a response object, and only an IOException yields
        // null.
        try (Response response = httpClient.newCall(request).execute()) {
            String body = response.body() == null ? null : response.body().string();
            return new ECApiResponse(response.code(), body, response.headers().toMultimap());
        } catch (IOException e) {
            Log.e(TAG, "yql call failed: " + request.url(), e);
            return null;
        }
    }
}
