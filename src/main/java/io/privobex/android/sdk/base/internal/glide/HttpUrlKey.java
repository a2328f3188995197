/*
 * Image-loader cache key for a URL string: equality and hashing use the parsed URL, while the disk
 * cache key digests the raw UTF-8 bytes of the string as given. An unparseable string yields a
 * null URL, and all such keys compare equal.
 */
package io.privobex.android.sdk.base.internal.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import okhttp3.HttpUrl;

import okio.ByteString;

public class HttpUrlKey implements Key {
    private final HttpUrl url;
    /**
     * Encoded once at construction so each digest update reuses the same bytes.
     */
    private final byte[] urlBytes;

    public HttpUrlKey(@NonNull String url) {
        this.url = HttpUrl.parse(url);
        this.urlBytes = ByteString.encodeUtf8(url).toByteArray();
    }

    HttpUrl getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || HttpUrlKey.class != o.getClass()) {
            return false;
        }
        HttpUrlKey that = (HttpUrlKey) o;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(url);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(urlBytes);
    }
}
