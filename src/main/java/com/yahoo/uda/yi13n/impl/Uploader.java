/*
 * Sends one stored batch file to the collection server as a JSON POST, with the latest cookies it
 * has been given. The server address comes from the "beacon_url" property when set, otherwise from
 * the "devmode" property. Cookies arrive through onCookieChanged and are kept in one field that
 * upload reads. upload returns whether the server answered with a 2xx code. That result lets the
 * transfer manager decide whether to delete the batch or stop.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.net.Uri;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.Observer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Posts a stored batch to the collection server ("beacon_url", else the server of the dev mode) with the
 * provider's cookies.
 */
public class Uploader extends ProviderBase implements Observer.OnDataChangeObserver, BCookieProvider.OnCookieChangeObserver {
    /**
     * Used when neither "beacon_url" is set nor "devmode" names the staging mode.
     */
    static final String PROD_URL = "https://beacon.example/p";
    static final String STAGING_URL = "https://beacon-stage.example/p";
    /**
     * Latest cookies from the provider, replaced whole by each change notice; null until the first
     * one.
     */
    private CookieData mCookieData;

    public Uploader(QueueBase queue, Properties properties, Context context, VNodeDataProvider vNodeDataProvider,
                    BCookieProvider cookieProvider) {
        super("Uploader", queue, properties, context);
    }

    /**
     * Order of precedence: an explicit "beacon_url" wins over "devmode". For example, "devmode"
     * equal to DevMode.STAGING's name with no "beacon_url" gives STAGING_URL, and any other or
     * missing "devmode" gives PROD_URL.
     */
    String beaconUrl() {
        String url = mProperties.getProperty("beacon_url");
        if (url != null) return url;
        return YI13N.DevMode.STAGING.toString().equals(mProperties.getProperty("devmode")) ? STAGING_URL : PROD_URL;
    }

    /** Sends one batch; true when the server took it. */
    boolean upload(File batch) {
        HttpURLConnection connection = null;
        try {
            // The whole file is read before connecting, so a missing or unreadable batch fails
            // with no network traffic.
            byte[] body = Files.readAllBytes(batch.toPath());
            String url = beaconUrl();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Reading the field once means a cookie change arriving mid-upload cannot swap the
            // value between the null check and its use.
            CookieData cookieData = mCookieData;
            if (cookieData != null && cookieData.cookieStore != null) {
                connection.setRequestProperty("Cookie",
                        BCookieProviderFactory.generateCookieHeader(cookieData.cookieStore, Uri.parse(url)));
            }
            // Closing the output stream ends the request body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as taken: 204 gives true, while a redirect such as 302 or any error
            // gives false.
            return code >= 200 && code < 300;
        } catch (IOException | IllegalArgumentException e) {
            Logger.e("Uploader", "Upload failed: " + e);
            // Every failure becomes false, so the caller keeps the batch and stops instead of
            // seeing an exception.
            return false;
        } finally {
            // Releases the connection whether the upload succeeded, failed or threw.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    public void onReceived(ProviderBase dataProvider, DataCapsuleBase data) {
        // the transfer manager calls upload() itself
    }

    @Override
    public void onCookieChanged(BCookieProvider provider, CookieData cookieData) {
        mCookieData = cookieData;
    }
}
