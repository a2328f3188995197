// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import android.net.Uri;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.C;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * An HTTP data source over OkHttp; a response outside 2xx fails with its code and body.
 */
public class YOkHttpDataSource implements HttpDataSource {

    /** The fork's error for a response code outside 2xx, carrying the response body. */
    public static final class InvalidResponseCodeWithBodyException extends IOException {
        public final int responseCode;
        public final String responseBody;
        public final DataSpec dataSpec;

        public InvalidResponseCodeWithBodyException(int responseCode, String responseBody, DataSpec dataSpec) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
            this.responseBody = responseBody;
            this.dataSpec = dataSpec;
        }
    }

    private final Call.Factory callFactory;
    private final String userAgent;
    @Nullable private final CacheControl cacheControl;
    private final List<TransferListener> transferListeners = new CopyOnWriteArrayList<>();
    @Nullable private DataSpec dataSpec;
    @Nullable private Response response;
    @Nullable private InputStream responseStream;
    private long bytesToRead;
    private long bytesRead;

    public YOkHttpDataSource(Call.Factory callFactory, String userAgent, @Nullable CacheControl cacheControl) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.cacheControl = cacheControl;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        bytesRead = 0;
        for (TransferListener listener : transferListeners) {
            listener.onTransferInitializing(this, dataSpec, true);
        }
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString()).header("User-Agent", userAgent);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += (dataSpec.position + dataSpec.length - 1);
            }
            builder.header("Range", range);
        }
        response = callFactory.newCall(builder.build()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            String bodyText = body != null ? body.string() : "";
            int code = response.code();
            closeQuietly();
            throw new InvalidResponseCodeWithBodyException(code, bodyText, dataSpec);
        }
        responseStream = body != null ? body.byteStream() : null;
        long contentLength = body != null ? body.contentLength() : -1;
        bytesToRead = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : contentLength;
        for (TransferListener listener : transferListeners) {
            listener.onTransferStart(this, dataSpec, true);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (responseStream == null || (bytesToRead != C.LENGTH_UNSET && bytesRead >= bytesToRead)) {
            return -1;
        }
        int toRead = bytesToRead == C.LENGTH_UNSET ? readLength : (int) Math.min(readLength, bytesToRead - bytesRead);
        int read = responseStream.read(buffer, offset, toRead);
        if (read == -1) {
            return -1;
        }
        bytesRead += read;
        for (TransferListener listener : transferListeners) {
            listener.onBytesTransferred(this, dataSpec, true, read);
        }
        return read;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void close() throws IOException {
        if (response != null) {
            closeQuietly();
            for (TransferListener listener : transferListeners) {
                listener.onTransferEnd(this, dataSpec, true);
            }
        }
    }

    private void closeQuietly() {
        if (response != null) {
            response.close();
            response = null;
        }
        responseStream = null;
    }

}
