package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class to perform HTTP services with the endpoints
 */
class ShadowfaxNetworkAPI {
    static final String CONTENT_TYPE_JSON = "application/json";
    static final String ELEM_HEADER_CONTENT_TYPE = "Content-Type";
    private static final String MEDIA_TYPE_SEPARATOR = ";";
    private static final String UTF8 = "charset=utf-8";
    /**
     * Produces "application/json;charset=utf-8".
     */
    private static final String MEDIA_TYPE_JSON = CONTENT_TYPE_JSON + MEDIA_TYPE_SEPARATOR + UTF8;
    /**
     * Stays null until init runs, so getInstance returns null before that.
     */
    private static ShadowfaxNetworkAPI instance;
    private Context appContext = null;

    /**
     * Constructor guaranteed to be access through synchronized createInstance
     * @param appContext Application context of consumer
     */
    private ShadowfaxNetworkAPI(@NonNull final Context appContext) {
        // The application context is kept so the singleton does not hold an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * method to create and instance of ShadowfaxNetworkAPI as a singleton
     *
     * @param appContext application context
     */
    private synchronized static void createInstance(@NonNull final Context appContext) {
        // Only the first init's context is kept; later calls are ignored.
        if (instance == null) {
            instance = new ShadowfaxNetworkAPI(appContext);
        }
    }

    /**
     * Internal getter for network API
     * @return instance of the network API
     */
    public static ShadowfaxNetworkAPI getInstance() {
        return instance;
    }

    /**
     * Reads the body once and always closes it. A read failure becomes code 1.
     */
    private String getResponseBody(Response response) throws HttpConnectionException {
        String retVal;
        final ResponseBody body = response.body();
        try {
            retVal = body.string();
        } catch (IOException e) {
            throw new HttpConnectionException(1, e.getMessage());
        } finally {
            if(body != null) {
                body.close();
            }
        }
        return retVal;
    }

    /**
     * Static initialization that should be called first at the very beginning
     * @param appContext - application context of the consumer with strong reference
     */
    static void init(@NonNull final Context appContext) {
        ShadowfaxNetworkAPI.createInstance(appContext);
    }


    /**
     * Method to check for network connectivity
     *
     * @param context The context required to perform the network call
     * @return If the network is available or not
     */
    static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isNetworkAvailable = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as available. A null ConnectivityManager
            // means unavailable.
            isNetworkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return isNetworkAvailable;
    }

    /**
     * Performs a GET request on the desired endpoint and returns its response
     *
     * @param context     The context required to perform the network call
     * @param apiUrl      The URL for the endpoint to be contacted
     * @param customHeaders Custom parameters to be supplied in the header
     * @return The response provided by the endpoint upon successful call
     * @throws HttpConnectionException Thrown when call failed
     */
    String executeGet(final Context context, final String apiUrl, final Headers customHeaders)
            throws HttpConnectionException {
        // customHeaders replaces every header on the request rather than adding to them.
        Request request = new Request.Builder()
                .url(apiUrl)
                .headers(customHeaders)
                .build();
        return getResponseBody(executeRequest(context, request));
    }

    /**
     * Performs a POST request on the desired endpoint using a JSON string
     *
     * @param context           The context required to perform the network call
     * @param apiUrl            The URL for the endpoint to be contacted
     * @param customHeaders     Custom parameters to be supplied in the header
     * @param inputJsonString   JSON body to be converted into bytes stream and written the server
     * @return The response provided by the endpoint upon successful call
     * @throws HttpConnectionException Thrown when call failed
     */
    String executeJSONPost(final Context context, final String apiUrl, @Nullable Map<String, String> customHeaders,
                           final String inputJsonString) throws HttpConnectionException {
        Headers.Builder headerBuilder = new Headers.Builder();
        // A null or empty map sends no custom headers.
        if (!Util.isEmpty(customHeaders)) {
            for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(apiUrl)
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON), inputJsonString))
                .build();
        Response httpResponse = executeRequest(context, request);
        // The reply must start with "application/json", ignoring case. "application/json;
        // charset=utf-8" passes, while "text/json" or a missing header fails with code 1 before
        // the body is read.
        String contentType = httpResponse.header(ELEM_HEADER_CONTENT_TYPE, "").toLowerCase();
        if (Util.isEmpty(contentType) || !(contentType.indexOf(CONTENT_TYPE_JSON) == 0)) {
            final String error = context.getString(R.string.shadowfax_network_data_transport_error);
            httpResponse.close();
            throw new HttpConnectionException(1, error);
        }
        return getResponseBody(httpResponse);
    }

    /**
     * Abstracts the network request and handles it using the OkHttpClient
     *
     * @param context       The context required to perform the network call
     * @param request       Request containing information about the http request to be made
     *                      HttpConnectionException thrown with error code on network activity
     * @return Response
     * @throws HttpConnectionException  Thrown when call failed
     */
    Response executeRequest(final Context context, final Request request) throws HttpConnectionException {
        // Connectivity is checked before any call is made. If it fails, the method throws code 2
        // without touching the client.
        if (!isNetworkAvailable(context)) {
            String errorMessage = context.getString(R.string.shadowfax_no_internet_connection);
            throw new HttpConnectionException (2,errorMessage);
        }
        int errorCode;
        Response response;
        try {
            response = getOkHttpClient().newCall(request).execute();
        }catch (SSLHandshakeException sslHandshakeException) {
            final String dateSkewError = context.getString(R.string.shadowfax_network_check_date_time);
            String errMessage;
            if (sslHandshakeException.getMessage() != null) {
                errMessage = dateSkewError + " " + sslHandshakeException.getMessage();
            } else {
                errMessage = dateSkewError;
            }
            throw new HttpConnectionException(3, errMessage);
        }catch (SocketTimeoutException | SocketException ex) {
            errorCode = 4;
            throw new HttpConnectionException(errorCode,
                    context.getString(R.string.shadowfax_network_request_timeout));

        } catch (IOException e) {
            throw new HttpConnectionException(1, e.getMessage());
        }
        // A non-2xx response has its body read and closed before any throw, so the Response never
        // leaves this method.
        if (!response.isSuccessful()) {
            errorCode = response.code();
            String responseBody = getResponseBody(response);
            switch (errorCode) {
                case 400:
                case 403:
                case 404:
                case 405:
                case 415:
                    // The body is passed as both message and body so ShadowfaxNetworkHandler can
                    // parse a numeric error code out of the message.
                    throw new HttpConnectionException(errorCode, responseBody, responseBody);
                // 408 and 504 are folded into code 4, so the handler reports them as network
                // errors like socket timeouts.
                case 408:
                    throw new HttpConnectionException(4,
                            context.getString(R.string.shadowfax_network_request_timeout_client_timeout),
                            1);
                case 504:
                    throw new HttpConnectionException(4,
                            context.getString(R.string.shadowfax_network_request_timeout_gateway_timeout),
                            1);
                // Other statuses, including 5xx other than 504, keep the HTTP code.
                default:
                    throw new HttpConnectionException(errorCode,
                            context.getString(R.string.shadowfax_network_data_transport_error), responseBody);
            }
        }
        // The body is still open here; callers must consume it through getResponseBody, which
        // closes it.
        return response;
    }

    @VisibleForTesting
    OkHttpClient getOkHttpClient() {
        // The client is fetched on every call, so a client set through setOkHttpClient takes
        // effect on the next request.
        return ShadowfaxEnvironment.getOkHttpClient(appContext);
    }

    @VisibleForTesting
    void setOkHttpClient(@NonNull final Context context, OkHttpClient okHttpClient) {
        // The config is built first so sConfig is non-null before the client is assigned.
        ShadowfaxEnvironment.buildConfigIfNotSet(context);
        ShadowfaxEnvironment.sConfig.sOkHttpClient = okHttpClient;
    }
}
