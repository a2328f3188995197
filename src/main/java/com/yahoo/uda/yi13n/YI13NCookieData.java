/*
 * CookieData plus a web view cookie, copying the source's fields and merging its cookies and the
 * extra cookie into a new store.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.data.bcookieprovider.CookieData;

import java.net.CookieManager;
import java.net.HttpCookie;

public class YI13NCookieData extends CookieData {
	public final HttpCookie wvCookie;

	public YI13NCookieData(final CookieData cookieData, final HttpCookie wvCookie) {
		super(cookieData.bCookie, cookieData.aoCookie, cookieData.isOptedOut, cookieData.adInterestManagerValue, cookieData.limitAdTracking,
				cookieData.advertiserId, cookieData.hashedAdvertiserId, cookieData.amazonAdvertiserId, cookieData.androidId, cookieData.hashedAndroidId,
				cookieData.deviceId, cookieData.bCookieSource, cookieData.isConfigOptedOut, cookieData.hashedMacAddress, cookieData.guid,
				cookieData.elsid, cookieData.eSID, cookieData.gucCookie, cookieData.oocCookie, new CookieManager().getCookieStore());

		// Cookies are added with a null URI, so none is tied to a particular URI.
		for (HttpCookie cookie : cookieData.cookieStore.getCookies()) {
			this.cookieStore.add(null, cookie);
		}

		this.wvCookie = wvCookie;
		this.cookieStore.add(null, wvCookie);
	}

	public YI13NCookieData() {
		this.wvCookie = null;
	}

	@Override
	public boolean isReady() {
		// Needs both parent readiness and a web view cookie; the no-argument constructor leaves
		// that cookie null, so such instances are never ready.
		if (!super.isReady())
			return false;
		return wvCookie != null;
	}
}
