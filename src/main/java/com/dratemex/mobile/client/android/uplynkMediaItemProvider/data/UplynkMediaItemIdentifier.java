/*
 * Holds where to fetch a media item's playback data and builds the request URL from it. resolveUrl
 * picks either a caller-supplied base URL with an optional query string, or a preplay URL built
 * from an id or from a provider and asset-id pair, chosen by asset type. getExpirationTime
 * resolves that URL and reads its exp query parameter to get an absolute expiry in milliseconds.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;

@AutoValue
public abstract class UplynkMediaItemIdentifier implements MediaItemIdentifier {

    private static final String TAG = "UplynkMediaItemIdentifier";

    @NonNull
    public abstract String getAssetType();

    @Nullable
    @Override
    public abstract String getBaseUrl();

    @Nullable
    @Override
    public abstract String getId();

    @Nullable
    @Override
    public abstract String getQueryString();

    @Nullable
    public abstract String getProvider();

    @Nullable
    public abstract String getAssetId();

    public abstract boolean isProtected();

    public abstract boolean isExternal();

    /**
     * Checks run in order. A base URL plus a query string wins; otherwise a bare base URL is used
     * unless the item is protected. A protected external item that lacks either part logs an error
     * and returns null. A non-external item is built from the id first, then from provider plus
     * asset id. For example, base "h" with query "a=1" gives "h?a=1".
     */
    public String resolveUrl() {
        if (!isBlank(getBaseUrl()) && !isBlank(getQueryString())) {
            return getBaseUrl() + "?" + getQueryString();
        } else if (!isBlank(getBaseUrl()) && !isProtected()) {
            return getBaseUrl();
        } else if (isProtected() && isExternal() && (isBlank(getBaseUrl()) || isBlank(getQueryString()))) {
            Log.e(TAG, "Protected Url, Provide baseUrl and queryString ");
        } else if (!isExternal()) {
            if (!isBlank(getId())) {
                return buildPreplayUrl();
            } else if (!isBlank(getProvider()) && !isBlank(getAssetId())) {
                return buildExtPreplayUrl();
            }
        }

        return null;
    }

    String buildPreplayUrl() {
        String assetType = getAssetType();
        String id = getId();
        if (isBlank(assetType) || id == null) {
            return null;
        }
        // Only the asset types vod and liveChannel produce a URL, and any other type returns null.
        if ("vod".equals(assetType)) {
            return "https://content.video-host.example/api/v3/preplay/" + id + ".json";
        }
        if ("liveChannel".equals(assetType)) {
            return "https://content.video-host.example/api/v3/preplay/channel/channel/" + id + ".json";
        }
        return null;
    }

    String buildExtPreplayUrl() {
        String assetType = getAssetType();
        String provider = getProvider();
        String assetId = getAssetId();
        if (isBlank(assetType) || provider == null || assetId == null) {
            return null;
        }
        if ("vod".equals(assetType)) {
            return "https://content.video-host.example/api/v3/preplay/ext/" + provider + "/" + assetId + ".json";
        }
        if ("liveChannel".equals(assetType)) {
            return "https://content.video-host.example/api/v3/preplay/channel/ext/" + provider + "/" + assetId + ".json";
        }
        return null;
    }

    long getExpirationTime() {
        String theUrl = resolveUrl();
        if (theUrl != null) {
            Uri uri = Uri.parse(theUrl);
            String expString = uri.getQueryParameter("exp");
            long expTimeout;
            if (!isBlank(expString)) {
                // We got an expiration time from the server. Let's process it.
                try {
                    // The exp value is read as seconds and added to the current time, so exp=3600
                    // gives the current time plus 3,600,000 ms.
                    expTimeout = Long.parseLong(expString) * 1000L;
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Server returned a bad expiration string " + expString, e);
                    return -1;
                }
                return System.currentTimeMillis() + expTimeout;
            }
        }
        // -1 means no expiration: there was no resolvable URL, no exp parameter, or the value
        // could not be parsed.
        return -1;
    }

    private boolean isBlank(String str) {
        return (str == null || str.isEmpty());
    }
}
