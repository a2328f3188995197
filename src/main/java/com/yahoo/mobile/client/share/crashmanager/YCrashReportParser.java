/*
 * Turns a stored multipart/form-data crash report into one readable text block. The constructor
 * takes the boundary from the content type, skips the preamble, and then reads the form strictly
 * forward through three parts in order: "meta", "raw" and "log". The meta JSON's raw_format value
 * decides how the raw part is shown: as pretty JSON, as decoded text, or as a fixed placeholder
 * for binary data. Each part body that starts like gzip data is inflated before it is decoded as
 * UTF-8. prettyString joins the three results.
 */
package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.MultipartStream;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YCrashReportParser {
    /**
     * Takes everything after "boundary=" up to the end. For example, "multipart/form-data;
     * boundary=abc" yields "abc", and any parameter that follows the boundary becomes part of it.
     */
    private static final Pattern BOUNDARY_PATTERN = Pattern.compile("^multipart/form-data; boundary=(.+)$");
    /**
     * matches() must cover the whole header block, so the Content-Disposition line has to open the
     * block. DOTALL lets the trailing .* take in any later header lines.
     */
    private static final Pattern DISPOSITION_PATTERN = Pattern.compile(
            "^Content-Disposition: form-data; name=\"([^\"]+)\".*", Pattern.MULTILINE | Pattern.DOTALL);

    private final String rawString;
    private final String metaString;
    private final String logString;

    /**
     * Throws IOException when a part is missing, the JSON is invalid or raw_format is unknown. A
     * malformed content type raises IllegalArgumentException from extractBoundary instead.
     */
    public YCrashReportParser(InputStream input, String contentType) throws IOException {
        MultipartStream multipart = createMultipartStream(input, contentType);

        if (!multipart.skipPreamble()) {
            throw new IOException("Form has no parts");
        }

        // seekPart only moves forward, so the form must hold meta before raw and raw before log.
        seekPart(multipart, "meta");
        JSONObject meta = readJsonPart(multipart);
        // optString gives a default value when raw_format is absent. That value matches none of
        // the formats below, so the constructor ends in the "Invalid raw_format" exception.
        String rawFormat = meta.optString("raw_format");
        metaString = Util.toPrettyJsonString(meta);

        seekPart(multipart, "raw");

        if ("java_stacktrace_v2".equals(rawFormat)) {
            rawString = Util.toPrettyJsonString(readJsonPart(multipart));
        } else if ("microdump".equals(rawFormat)) {
            rawString = readPartBody(multipart);
        } else if ("minidump".equals(rawFormat)) {
            rawString = "(minidump binary report)";
            // The binary body still has to be consumed so that the stream sits at the next part's
            // headers before seekPart looks for "log".
            skipPart(multipart);
        } else {
            throw new IOException("Invalid raw_format: " + rawFormat);
        }

        seekPart(multipart, "log");
        logString = readPartBody(multipart);
    }

    private static MultipartStream createMultipartStream(InputStream input, String contentType) {
        String boundary = extractBoundary(contentType);
        MultipartStream multipart = new MultipartStream(input, Util.toUtf8(boundary));
        multipart.setHeaderEncoding(StandardCharsets.UTF_8.name());
        return multipart;
    }

    private static void skipPart(MultipartStream multipart) throws IOException {
        // Discarding the body and then reading the boundary leaves the stream at the next part's
        // headers.
        multipart.discardBodyData();
        multipart.readBoundary();
    }

    private static String extractBoundary(String contentType) {
        Matcher matcher = BOUNDARY_PATTERN.matcher(contentType);
        if (!matcher.matches()) throw new IllegalArgumentException("Invalid contentType: " + contentType);
        return matcher.group(1);
    }

    private static JSONObject readJsonPart(MultipartStream multipart) throws IOException {
        try {
            return new JSONObject(readPartBody(multipart));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String readPartBody(MultipartStream multipart) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(8192);
        // Consuming the boundary right after the body lets the next readHeaders call start at the
        // following part.
        multipart.readBodyData(output);
        multipart.readBoundary();
        byte[] contentBytes = output.toByteArray();
        // The check is on the content bytes, not on a header, so gzip and plain bodies both decode
        // to text.
        if (Util.isGzipData(contentBytes)) contentBytes = Util.gzipInflate(contentBytes);
        return new String(contentBytes, StandardCharsets.UTF_8);
    }

    private static void seekPart(MultipartStream multipart, String name) throws IOException {
        boolean nextPart = true;
        while (nextPart) {
            String headers = multipart.readHeaders();
            Matcher matcher = DISPOSITION_PATTERN.matcher(headers);
            // On a match, the stream is left at the start of the named part's body, ready for
            // readPartBody or skipPart.
            if (matcher.matches() && matcher.group(1).equals(name)) return;
            multipart.discardBodyData();
            // readBoundary returns false after the last part, which ends the loop and leads to the
            // "not found" exception.
            nextPart = multipart.readBoundary();
        }

        throw new IOException("Form part '" + name + "' not found");
    }

    public String prettyString() {
        return metaString + "\n\n" + rawString + "\n\n" + logString + "\n";
    }
}
