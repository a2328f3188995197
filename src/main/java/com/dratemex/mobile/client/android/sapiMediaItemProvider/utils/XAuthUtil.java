/*
 * Produces the signed X-Auth-Header value and the Geo-Position value. getXAuthHeader joins the
 * device type, a random UUID nonce, the current millisecond timestamp, the uuid and a key version
 * into a query-style string. It signs that string with calculateHMAC (HmacSHA1, Base64) using a
 * key from a raw properties resource. The properties are loaded once and cached in a static field.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.R;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class XAuthUtil {
    private static final String XAUTH_KEY = "YVideoAPIXAuthKey";
    private static final String XAUTH_VERSION = "YVideoAPIXAuthVersion";

    /**
     * Never reloaded once assigned, so a failed read leaves an empty Properties cached and every
     * getProperty call returns null.
     */
    private static Properties apiProperties;
    private static final String TAG = XAuthUtil.class.getSimpleName();

    private static SapiMediaItemProviderConfig getConfig() {
        return SapiMediaItemProviderConfig.getInstance();
    }

    /**
     * Returns the Base64 digest without line breaks. Any failure, such as a null or empty key, is
     * rethrown as a SignatureException carrying only the message.
     */
    public static String calculateHMAC(@NonNull final String data, @NonNull final String key) throws SignatureException {
        String result;
        try {
            //noinspection CharsetObjectCanBeUsed
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            //noinspection CharsetObjectCanBeUsed
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            result = Base64.encodeToString(rawHmac, Base64.NO_WRAP).trim();
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }

    /**
     * For example, latitude 37.4, longitude -122.1 and accuracy 12.0 build "37.4;-122.1 epu=12.0",
     * which URL-encoding turns into "37.4%3B-122.1+epu%3D12.0". null is returned only if UTF-8
     * encoding is unsupported.
     */
    public static String constructGeoPositionValue(@NonNull final Location location) {
        final StringBuilder geoPosition = new StringBuilder();
        geoPosition.append(location.getLatitude())
                .append(";")
                .append(location.getLongitude())
                .append(" ")
                .append("epu=")
                .append(location.getAccuracy());

        try {
            return URLEncoder.encode(geoPosition.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error encoding Geo-Position", e);
        }

        return null;
    }

    /**
     * Synchronized so the resource is read once; the config argument matters only on the first
     * call.
     */
    public static synchronized Properties getXAuthAPIProperties(SapiMediaItemProviderConfig mConfig) {
        if (apiProperties != null) {
            return apiProperties;
        }

        try {
            // Assigned before load runs, so an IOException still leaves this object, empty or
            // partly filled, cached for later calls.
            apiProperties = new Properties();
            try (InputStream inputStream = mConfig.getContext().getResources().openRawResource(R.raw.yvideo_api_key)) {
                apiProperties.load(inputStream);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "raw/yvideo_api_key.properties file not found", e);
        } catch (IOException e) {
            Log.e(TAG, "IO Exception on reading raw/yvideo_api_key.properties", e);
        }

        return apiProperties;
    }

    /**
     * Returns null for an empty uuid or when signing or encoding fails; the interceptor treats
     * null as "attach no header".
     */
    public static String getXAuthHeader(final String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        final String nonce = UUID.randomUUID().toString();
        final String timestamp = Long.toString(System.currentTimeMillis());

        // A missing version property is formatted as the text "null" both here and in the header
        // below, so the signed string and the header still agree.
        final String xAuthParams = String.format("dev_id=%s&nonce=%s&ts=%s&uuid=%s&v=%s",
                getConfig().getDevType(),
                nonce,
                timestamp,
                uuid,
                getXAuthAPIProperties(getConfig()).getProperty(XAuthUtil.XAUTH_VERSION));

        String xAuthSign;
        String devId;

        try {
            // The Base64 signature can contain +, / and =, hence the URL-encoding.
            xAuthSign = URLEncoder.encode(
                    XAuthUtil.calculateHMAC(xAuthParams, getXAuthAPIProperties(getConfig()).getProperty(XAuthUtil.XAUTH_KEY)),
                    "UTF-8");
            devId = URLEncoder.encode(getConfig().getDevType(), "UTF-8");
        } catch (SignatureException e) {
            Log.e(TAG, "Exception on generating HMAC signature", e);
            return null;
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error encoding signature", e);
            return null;
        }

        // The nonce and timestamp are the same values that were signed; the header carries every
        // signed field except uuid.
        final String xAuthHeader = "dev_id=" + devId +
                ", ts=" + timestamp +
                ", nonce=" + nonce +
                ", v=" + getXAuthAPIProperties(getConfig()).getProperty(XAuthUtil.XAUTH_VERSION) +
                ", signature=" + xAuthSign;

        return xAuthHeader;
    }
}
