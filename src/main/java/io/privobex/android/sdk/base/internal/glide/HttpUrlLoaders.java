/*
 * Plugs HttpUrlKey models into Glide. The factory yields a loader, the loader wraps each key in a
 * fetcher, and the fetcher streams the image asynchronously. Glide calls loadData, then cleanup
 * once it has consumed the stream, and may call cancel from another thread at any time. The
 * fetcher keeps the call and the response body between these calls.
 */
package io.privobex.android.sdk.base.internal.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.ikala.android.httptask.iKalaHttpUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loads HttpUrlKey models over the SDK's shared OkHttp client, so images carry its headers and cookies.
 */
public class HttpUrlLoaders {

    public static class StreamFactory implements ModelLoaderFactory<HttpUrlKey, InputStream> {
        @NonNull
        @Override
        public ModelLoader<HttpUrlKey, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StreamLoader();
        }

        /**
         * The factory holds no state, so there is nothing to release.
         */
        @Override
        public void teardown() {
        }
    }

    static class StreamLoader implements ModelLoader<HttpUrlKey, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull HttpUrlKey key, int width, int height,
                @NonNull Options options) {
            // The key itself is Glide's source key for caching; width, height and options do not
            // change the request.
            return new LoadData<>(key, new StreamFetcher(key));
        }

        /** A key whose text is no URL has nothing to load. */
        @Override
        public boolean handles(@NonNull HttpUrlKey key) {
            return key.getUrl() != null;
        }
    }

    static class StreamFetcher implements DataFetcher<InputStream> {
        private final HttpUrlKey key;
        /**
         * Volatile because cancel can run on a different thread from the one that called loadData.
         */
        private volatile Call call;
        /**
         * Set on OkHttp's callback thread and closed later in cleanup, which frees the connection
         * once Glide has read the stream.
         */
        private ResponseBody body;

        StreamFetcher(HttpUrlKey key) {
            this.key = key;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            // Glide only asks a loader that handles the key, so getUrl() is non-null here.
            call = iKalaHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(key.getUrl()).build());
            // The call runs on OkHttp's dispatcher, so the Glide callback is invoked from that
            // thread, not the caller's.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // Kept even on failure, so cleanup still closes an error response's body.
                    body = response.body();
                    if (response.isSuccessful() && body != null) {
                        callback.onDataReady(body.byteStream());
                    } else {
                        // A non-2xx status or a missing body fails with the status code; for
                        // example, a 404 reports code 404 with the server's message.
                        callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            // Reads the volatile field once, so the null check and the cancel act on the same
            // call; a cancel that comes before loadData finds null and does nothing.
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Tells Glide the bytes came from the network, which its cache strategy takes into
            // account.
            return DataSource.REMOTE;
        }
    }
}
