package com.yahoo.mobile.client.share.ecyql.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A response of the API: its HTTP status, body text and headers (names compared case-blind). */
public class ECApiResponse {
    private int statusCode;
    private String bodyString;
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public ECApiResponse() {
    }

    public ECApiResponse(int statusCode, String bodyString, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.bodyString = bodyString;
        if (headers != null) this.headers.putAll(headers);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBodyString() {
        return bodyString;
    }

    /** All values of that header, empty when the response has none. */
    public List<String> getHeader(String name) {
        List<String> values = headers.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }
}
