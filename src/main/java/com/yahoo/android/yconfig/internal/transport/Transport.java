/*
 * Base for metadata sources run as a Runnable: subclasses supply openStream and close, and run
 * reads the whole stream into payload as UTF-8. Subclasses fill the protected m* fields during
 * openStream, and the getters expose them together with payload and error after run returns.
 * Failures never propagate from run; they become a ConfigManagerError and bump the global error
 * counter.
 */
package com.yahoo.android.yconfig.internal.transport;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class for different types of transports that provide metadata.
 */
public abstract class Transport implements Runnable {

    protected long mDuration;
    protected String mRequestId;
    protected int mResponseCode;
    protected String mEtag;
    protected String mYUID;

    private String payload;
    private ConfigManagerError error;

    public long getDuration() {
        return mDuration;
    }

    public String getETag() {
        return mEtag;
    }

    public ConfigManagerError getError() {
        return error;
    }

    /**
     * Parses payload again on every call rather than caching the result.
     */
    public JSONObject getJsonPayload() throws JSONException {
        return new JSONObject(payload);
    }

    public String getPayload() {
        return payload;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getYUID() {
        return mYUID;
    }

    protected abstract void close();

    protected abstract InputStream openStream() throws IOException;

    @Override
    public void run() {
        // Cleared first so each run reports only its own failure.
        error = null;
        InputStream is = null;

        try {
            is = openStream();

            // LocalAssetsTransport returns null when its asset cannot be opened.
            if (is == null) {
                Log.e("YCONFIG", "Null InputStream");
                error = new ConfigManagerError(ConfigManagerError.Category.IO, "Null InputStream");
                return;
            }

            ReadableByteChannel readChannel = Channels.newChannel(is);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            WritableByteChannel outChannel = Channels.newChannel(out);

            ByteBuffer buf = ByteBuffer.allocateDirect(1024 * 16);
            // Continues after end of stream (read returns -1) while bytes remain in the buffer.
            // flip exposes the buffered bytes, write drains what it can, and compact keeps any
            // unwritten bytes for the next pass.
            while (readChannel.read(buf) >= 0 || buf.position() > 0) {
                buf.flip();
                outChannel.write(buf);
                buf.compact();
            }
            out.flush();
            // Decodes the complete response at once, so multi-byte characters split across 16 KiB
            // reads stay intact.
            payload = new String(out.toByteArray(), "utf-8");

        } catch (MalformedURLException e) {
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigManagerError(ConfigManagerError.Category.OTHER, e.toString());

        } catch (IOException e) {
            Log.e("YCONFIG", e.getMessage(), e);
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigManagerError(ConfigManagerError.Category.IO, e.toString());

        } catch (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigManagerError(ConfigManagerError.Category.OTHER, e.toString());

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w("YCONFIG", e.getMessage(), e);
                }
            }
            close();
        }
    }
}
