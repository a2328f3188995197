/*
 * Holds one immutable set of the B and AO cookies, the opt-out flags, the advertising, device and
 * account ids and the privacy cookies, together with the cookie store they sit in. The no-argument
 * form is the empty state: every reference is null, the source is 0, and the store is a new empty
 * one from a fresh CookieManager. Readiness depends only on the B cookie. Equality and hashing use
 * the cookies' values and a subset of the fields. A change only in the ad interest value, the
 * hashed ids, the Android id, the config opt-out, the hashed MAC address or the store does not
 * make two snapshots differ.
 */
package com.yahoo.data.bcookieprovider;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.Objects;

/** One snapshot of the provider's cookies and identifiers. */
public class CookieData {
    public final HttpCookie bCookie;
    public final HttpCookie aoCookie;
    /**
     * Boxed so that null can mean the opt-out state is not known yet, as in the empty snapshot.
     */
    public final Boolean isOptedOut;
    public final String adInterestManagerValue;
    public final Boolean limitAdTracking;
    public final String advertiserId;
    public final String hashedAdvertiserId;
    public final String amazonAdvertiserId;
    public final String androidId;
    public final String hashedAndroidId;
    public final String deviceId;
    /** Where the B cookie came from: 4 the ad id, 6 the Amazon ad id, else the device id (0 while unknown). */
    public final int bCookieSource;
    public final Boolean isConfigOptedOut;
    public final String hashedMacAddress;
    public final String guid;
    public final String elsid;
    public final String eSID;
    public final String gucCookie;
    public final String oocCookie;
    /**
     * The store that the snapshot's cookies are kept in;
     * BCookieProviderFactory.generateCookieHeader builds a Cookie header from such a store.
     */
    public final CookieStore cookieStore;

    /** The data before any refresh: nothing known yet. */
    public CookieData() {
        // The lone 0 lands in bCookieSource, meaning the source is unknown. Each call makes its
        // own store, so two empty snapshots hold different stores, which equals does not compare.
        this(null, null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null,
                new CookieManager().getCookieStore());
    }

    public CookieData(HttpCookie bCookie, HttpCookie aoCookie, Boolean isOptedOut, String adInterestManagerValue,
                      Boolean limitAdTracking, String advertiserId, String hashedAdvertiserId, String amazonAdvertiserId,
                      String androidId, String hashedAndroidId, String deviceId, int bCookieSource, Boolean isConfigOptedOut,
                      String hashedMacAddress, String guid, String elsid, String eSID, String gucCookie, String oocCookie,
                      CookieStore cookieStore) {
        this.bCookie = bCookie;
        this.aoCookie = aoCookie;
        this.isOptedOut = isOptedOut;
        this.adInterestManagerValue = adInterestManagerValue;
        this.limitAdTracking = limitAdTracking;
        this.advertiserId = advertiserId;
        this.hashedAdvertiserId = hashedAdvertiserId;
        this.amazonAdvertiserId = amazonAdvertiserId;
        this.androidId = androidId;
        this.hashedAndroidId = hashedAndroidId;
        this.deviceId = deviceId;
        this.bCookieSource = bCookieSource;
        this.isConfigOptedOut = isConfigOptedOut;
        this.hashedMacAddress = hashedMacAddress;
        this.guid = guid;
        this.elsid = elsid;
        this.eSID = eSID;
        this.gucCookie = gucCookie;
        this.oocCookie = oocCookie;
        this.cookieStore = cookieStore;
    }

    /** Ready once the B cookie is known. */
    public boolean isReady() {
        // Only the B cookie counts here; the AO cookie, the ids and the opt-out flags may still be
        // null on a ready snapshot.
        return bCookie != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CookieData)) return false;
        CookieData d = (CookieData) o;
        // HttpCookie.equals matches name, domain and path but not the value, so the B cookie's
        // value is compared on its own as well. The AO cookie is compared by value alone, and null
        // on both sides counts as equal.
        return bCookieSource == d.bCookieSource && Objects.equals(bCookie, d.bCookie)
                && Objects.equals(bCookie == null ? null : bCookie.getValue(), d.bCookie == null ? null : d.bCookie.getValue())
                && Objects.equals(aoCookie == null ? null : aoCookie.getValue(), d.aoCookie == null ? null : d.aoCookie.getValue())
                && Objects.equals(isOptedOut, d.isOptedOut) && Objects.equals(limitAdTracking, d.limitAdTracking)
                && Objects.equals(advertiserId, d.advertiserId) && Objects.equals(amazonAdvertiserId, d.amazonAdvertiserId)
                && Objects.equals(deviceId, d.deviceId) && Objects.equals(guid, d.guid) && Objects.equals(elsid, d.elsid)
                && Objects.equals(eSID, d.eSID) && Objects.equals(gucCookie, d.gucCookie) && Objects.equals(oocCookie, d.oocCookie);
    }

    @Override
    public int hashCode() {
        // Every field hashed here is also compared in equals, so equal snapshots always hash
        // alike. The cookies are hashed by value, not as HttpCookie objects.
        return Objects.hash(bCookie == null ? null : bCookie.getValue(), aoCookie == null ? null : aoCookie.getValue(),
                isOptedOut, limitAdTracking, advertiserId, amazonAdvertiserId, deviceId, bCookieSource, guid, elsid, eSID,
                gucCookie, oocCookie);
    }
}
