/*
 * Keeps the consent cookie string and the set of domains it should be sent to, and returns both to
 * callers as HttpCookie lists. Every operation runs through runAsync and reports through the given
 * callback. forceRefresh reloads the domains from DiskCache and rebuilds the cookie from the
 * PrivacyTrapsManager consent record, while privacyInfoChange rebuilds only the cookie. addDomain
 * and removeDomain change the domain set and write it back to DiskCache. oocCookie keeps its empty
 * initial value until forceRefresh or privacyInfoChange has run.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PrivacyCookie extends Actor {

    DiskCache diskCache;
    Context context;
    String oocCookie = "";
    /**
     * Domains that get their own cookie besides the first one; forceRefresh replaces the whole set
     * with a copy of the cached one.
     */
    HashSet<String> domains = new HashSet<>();

    PrivacyCookie(QueueBase base, Context context, DiskCache diskCache) {
        super("Privacy Cookie Actor", base);
        this.context = context;
        this.diskCache = diskCache;
    }


    // Leading '1' marks a present consent record, followed by one char per consent field
    protected static String constructOOCCookie(Map<String, String> consentRecord){
        // A null or empty record yields the single character "0"; otherwise the result is always
        // twelve characters.
        if (consentRecord == null || consentRecord.size() == 0) {
            return "0";
        }
        // Field order fixes each character's position. Example: a record holding only
        // isGDPRJurisdiction=true and coreEuConsent=optedOut gives "11N0NNNNNNNN".
        char oocChar[] = {'1',
                consentChar("isGDPRJurisdiction", consentRecord),
                consentChar("nonEuConsent", consentRecord),
                consentChar("coreEuConsent", consentRecord),
                consentChar("oathAsThirdParty", consentRecord),
                consentChar("analysisOfCommunications", consentRecord),
                consentChar("preciseGeolocation", consentRecord),
                consentChar("crossDeviceMapping", consentRecord),
                consentChar("accountMatching", consentRecord),
                consentChar("searchHistory", consentRecord),
                consentChar("firstPartyAds", consentRecord),
                consentChar("contentPersonalization", consentRecord)
        };
        return new String(oocChar);
    }

    protected static List<HttpCookie> constructOOCCookies(String oocCookie, HashSet<String> domains) {
        // Without a cookie value no cookies are built and null is returned, not an empty list.
        if (Utils.isEmpty(oocCookie)) {
            return null;
        }

        List<HttpCookie> result = new ArrayList<>();
        // The first cookie uses the overload without a domain; every cookie here lasts
        // ONE_YR_SECONDS.
        result.add(Utils.generateHTTPCookieObject("OOC", oocCookie, Constants.ONE_YR_SECONDS));
        if (domains != null) {
            for(String d: domains) {
                // A .yahoo.com entry, in any letter case, gets no per-domain cookie of its own.
                if (".yahoo.com".equalsIgnoreCase(d)) {
                    continue;
                }
                result.add(Utils.generateHTTPCookieObject("OOC", oocCookie, d, Constants.ONE_YR_SECONDS));
            }
        }

        return result;
    }

    // Maps a consent value to '1' or '0', 'N' when it is missing
    private static char consentChar(String s, Map<String, String> consentRecord) {
        String data = consentRecord.get(s);
        if (Utils.isEmpty(data)) return new Character('N');
        if (data.equalsIgnoreCase("optedIn")) return new Character('1');
        if (data.equalsIgnoreCase("optedOut")) return new Character('0');
        if (data.equalsIgnoreCase("true")) return new Character('1');
        if (data.equalsIgnoreCase("false")) return new Character('0');
        // Matching is case-insensitive, and any other non-empty value, such as "unknown", counts
        // as '0'.
        return new Character('0');
    }

    public void addDomain(final String domain, final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // An empty domain returns without calling the callback.
                if (Utils.isEmpty(domain)) {
                    return;
                }
                // Adding a domain already present leaves the set unchanged, but the cache is still
                // rewritten and the callback still fires.
                domains.add(domain);
                diskCache.cacheDomainNames(domains);
                // The cookie list uses the current oocCookie; the consent record is not re-read
                // here.
                callback.onCompleted(0, oocCookie, constructOOCCookies(oocCookie, domains));
            }
        });
    }

    protected void forceRefresh(final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                Logger.d("BCookieProvider", "Privacy Cookie force refresh is triggered");
                // The cache answers through its own callback, so the result is posted back through
                // runAsync before domains and oocCookie change. This keeps every state change
                // inside this actor's runAsync work.
                diskCache.getCachedDomains(new InternalCallback.DomainsCacheRetrivalCallback() {
                    @Override
                    public void onCompleted(final int resultCode, final HashSet<String> result) {
                        runAsync(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("BCookieProvider", "Privacy Cookie force refresh got triggered");
                                // resultCode is not checked. The result is copied, so later add
                                // and remove calls do not touch the cache's set.
                                domains = new HashSet<String>(result);
                                Map<String, String> oocRecord = PrivacyTrapsManager.with(context).getConsentRecord();
                                oocCookie = constructOOCCookie(oocRecord);
                                if (callback != null) {
                                    callback.onCompleted(0, oocCookie, constructOOCCookies(oocCookie, domains));
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    protected void privacyInfoChange(final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Keeps the current domain set and only rebuilds the cookie from the latest
                // consent record.
                Map<String, String> oocRecord = PrivacyTrapsManager.with(context).getConsentRecord();
                oocCookie = constructOOCCookie(oocRecord);
                if (callback != null) {
                    callback.onCompleted(0, oocCookie, constructOOCCookies(oocCookie, domains));
                }
            }
        });
    }

    public void removeDomain(final String domain, final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (Utils.isEmpty(domain)) {
                    return;
                }
                // Only a domain that was present causes a cache write and a callback; removing an
                // unknown domain gives no callback.
                if (domains.remove(domain)) {
                    diskCache.cacheDomainNames(domains);
                    callback.onCompleted(0, oocCookie, constructOOCCookies(oocCookie, domains));
                }
            }
        });
    }
}
