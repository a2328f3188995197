/*
 * Fetches config metadata by POSTing a JSON body from the ParameterProvider to the configured URL,
 * with cookies from the default BCookieProvider attached. It also sends a User-Agent, a random
 * request id, an X-YT flag saying which of the Y and T cookies are present, and an If-None-Match
 * etag chosen through a YUID mapping. openStream records the response code, duration, request id,
 * etag and YUID in Transport's protected fields and returns the response stream for 200 or 304.
 * Transport.run then reads that stream and calls close, which disconnects the connection that
 * openStream stored.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.transport.cookie.CookieJar;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * https-based transport for fetching metadata from yconfig REST endpoint.
 */
public class HttpTransport extends Transport {
    /**
     * Static, so every construction with a context overwrites the value used by all instances.
     */
    private static String userAgent;
    private Context context;
    private ParameterProvider parameterProvider;
    private String url;
    private HttpsURLConnection connection;

    HttpTransport(String url, CookieJar cookieJar, ParameterProvider parameterProvider, Context context) {
        this.context = context;
        // With a null context the constructor stops here, leaving url and parameterProvider null
        // and userAgent unchanged.
        if (context == null) {
            return;
        }

        if (url != null) {
            this.url = url;
        }
        this.parameterProvider = parameterProvider;

        // Produces e.g. "<sdk name>/6.6.11 (Android <release>/<build id>)" from the string
        // resource and the device build fields.
        userAgent = context.getString(R.string.YCONFIG_SDK_NAME) + "/6.6.11 (Android " +
                Build.VERSION.RELEASE + "/" + Build.ID + ")";

        // The sdk query parameter is added to whatever url holds at this point, so every request
        // carries it.
        this.url += "?sdk=6.6.11";
    }

    @Override
    protected void close() {
        // Null when openStream never reached openConnection, for example when the URL failed to
        // parse.
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    protected InputStream openStream() throws IOException {
        InputStream in = null;
        URL requestUrl = new URL(this.url);
        Uri uri = Uri.parse(this.url);
        long startMillis = System.currentTimeMillis();

        // Kept in the field so close() can disconnect it after Transport.run has read the stream.
        connection = (HttpsURLConnection) requestUrl.openConnection();
        connection.setReadTimeout(10000 /* milliseconds */);
        connection.setConnectTimeout(15000 /* milliseconds */);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-request-id", UUID.randomUUID().toString());

        connection.setDoInput(true);
        connection.setDoOutput(true);

        // A missing mapping becomes an empty object, so the optString lookups below return ""
        // instead of failing.
        JSONObject yuidMappings = IOUtils.readYUIDMapping();
        if (yuidMappings == null) {
            yuidMappings = new JSONObject();
        }

        // Stays "" unless a Y cookie or the default mapping supplies a value; an empty etag means
        // no If-None-Match header.
        String rawEtag = "";

        BCookieProvider cookieProvider = BCookieProviderFactory.getDefault(context);
        CookieData cookieData;
        if (ParameterProvider.ResponseType.ALL.equals(parameterProvider.getResponseType())) {
            //use the cached cookie data
            cookieData = cookieProvider.getCachedCookieData();
        } else {
            cookieData = cookieProvider.getCookieData();
        }
        CookieStore store = cookieData.cookieStore;
        // Without a DI the provider is rebuilt with the same sdk info, response type, change index
        // and filter data, but with the device, advertiser and android ids from cookieData. It
        // replaces the field, so getBody below and any later openStream call use the new instance.
        if (Utils.isEmpty(parameterProvider.getDI())) {
            //refresh parameter provider
            List<SdkInfo> sdkInfo = parameterProvider.getSdkInfo();
            String changeIndex = parameterProvider.getLatestChangeIndex();
            Hashtable<String, String> filterData = parameterProvider.getFilterData();
            // Stays "" for other cookie sources, and getBody omits an empty advertiserId.
            String advertiserIdStored = "";
            String androidId = cookieData.androidId;
            //bcookie source 4 uses the advertiser id, 6 the amazon advertiser id
            if (cookieData.bCookieSource == 4) {
                advertiserIdStored = cookieData.advertiserId;
            } else if (cookieData.bCookieSource == 6) {
                advertiserIdStored = cookieData.amazonAdvertiserId;
            }

            parameterProvider = new ParameterProvider(context, sdkInfo, parameterProvider.getResponseType(), cookieData.deviceId, changeIndex,
                    filterData, advertiserIdStored, androidId);
        }
        // Built from the same store and the parsed request URI, and sent as the Cookie header.
        String cookieHeader = BCookieProviderFactory.generateCookieHeader(store, uri);

        boolean containsY = false;
        boolean containsT = false;
        // If several Y cookies exist, the last one seen sets mYUID and rawEtag.
        List<HttpCookie> cookies = store.getCookies();
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                containsY = true;
                mYUID = Utils.getYUID(cookie.getValue());
                rawEtag = yuidMappings.optString(Utils.toSHA1(mYUID));
            }

            if (cookie.getName().equalsIgnoreCase("T")) {
                containsT = true;
            }
        }

        // The flag is the sum Y=1 plus T=2: neither gives "0", Y only "1", T only "2", both "3".
        String yt;
        if (containsY && !containsT) {
            yt = "1";
        } else if (!containsY && containsT) {
            yt = "2";
        } else if (containsY && containsT) {
            yt = "3";
        } else {
            yt = "0";
        }

        //etags are mapped by Sha1(yuid); without a yuid, fall back to the default etag
        if (Utils.isEmpty(rawEtag) && Utils.isEmpty(mYUID)) {
            rawEtag = yuidMappings.optString("default");
        }

        // A YUID with no mapping of its own sends no If-None-Match, because the default is used
        // only when mYUID is empty.
        if (!Utils.isEmpty(rawEtag)) {
            connection.setRequestProperty("If-None-Match", rawEtag);
        }

        connection.setRequestProperty("X-YT", yt);
        connection.setRequestProperty("Cookie", cookieHeader);

        // All request headers are set before the output stream is opened, since HttpURLConnection
        // rejects header changes once it has connected.
        OutputStream os = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        String body = parameterProvider.getBody();
        writer.write(body);
        writer.close();
        os.close();

        // getResponseCode waits for the response headers, so mDuration covers connecting, writing
        // the body and the server's reply.
        mResponseCode = connection.getResponseCode();
        mDuration = System.currentTimeMillis() - startMillis;
        mRequestId = connection.getHeaderField("x-request-id");
        mEtag = connection.getHeaderField("Etag");

        // A 304 also returns the stream, and callers tell it apart by mResponseCode. Any other
        // code throws after the fields above are set, so they can still be read, and Transport.run
        // reports it as an IO error.
        if (mResponseCode == HttpsURLConnection.HTTP_OK || mResponseCode == HttpsURLConnection.HTTP_NOT_MODIFIED ) {
            in = connection.getInputStream();
        } else {
            throw new IOException("Server response code is " + mResponseCode);
        }
        return in;
    }
}
