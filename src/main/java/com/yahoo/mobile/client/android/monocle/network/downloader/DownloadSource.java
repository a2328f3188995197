package com.yahoo.mobile.client.android.monocle.network.downloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where FileDownloader reads a file from: open() gives its stream, getContentLength() its size in
 * bytes (known once open() has run), close() releases what open() took. Java, so that Kotlin
 * callers read the size as the property contentLength.
 */
public interface DownloadSource {
    long getContentLength();

    InputStream open() throws IOException;

    void close();
}
