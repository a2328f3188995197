/*
 * User credential keyed by a Yahoo GUID that also carries a cookie string, given directly or built
 * by joining a list of HttpCookie values.
 */
package com.yahoo.onepush.notification.registration.credential;

import android.text.TextUtils;

import java.net.HttpCookie;
import java.util.List;

public class YahooGUIDCredential extends UserCredential {
	
	private String ytCookie = "";
	
	@Deprecated
	public YahooGUIDCredential(String guid, String ytcookie) {
		super(new UserId(UserIdType.YAHOO_GUID, guid));
		if (TextUtils.isEmpty(ytcookie))
			throw new IllegalArgumentException("ytcookie is empty");
		this.ytCookie = ytcookie;
	}
	
	public String getYTCookie() {
		return ytCookie;
	}

	public YahooGUIDCredential(String guid, List<HttpCookie> cookies) {
		super(new UserId(UserIdType.YAHOO_GUID, guid));
		// A null list throws NullPointerException here and an empty one IllegalArgumentException.
		if (cookies.isEmpty())
			throw new IllegalArgumentException("no cookie is provided");
		
		for (HttpCookie c : cookies) {
			// Each cookie is appended as its toString plus a semicolon, so cookies A and B give
			// "A;B;" with a trailing separator.
			ytCookie += c.toString() + ";";
		}
	}
	
}
