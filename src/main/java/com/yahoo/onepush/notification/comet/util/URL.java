/*
 * Wraps a java.net.URL parsed from a spec and opens connections cast to HttpURLConnection, so a
 * non-HTTP scheme makes openConnection throw ClassCastException.
 */
package com.yahoo.onepush.notification.comet.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class URL {
	private final java.net.URL url;

	public URL(final String spec) throws MalformedURLException {
		url = new java.net.URL(spec);
	}

	public HttpURLConnection openConnection() throws IOException {
		return (HttpURLConnection) url.openConnection();
	}
}
