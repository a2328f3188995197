/*
 * Decides whether a URL's host may be used by matching it against the whitelist from the shared
 * provider config's feature manager. When enforcement is off, every URL passes; otherwise the host
 * must equal a listed domain or be a subdomain of it. One lazily created instance is shared.
 */
package com.dratemex.mobile.client.android.om;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.net.URL;
import java.util.List;
import java.util.Locale;

public class WhiteListChecker {
    private static final String TAG = "com.dratemex.mobile.client.android.om.WhiteListChecker";
    private static WhiteListChecker instance;

    public static synchronized WhiteListChecker getINSTANCE() {
        WhiteListChecker whiteListChecker;
        synchronized (WhiteListChecker.class) {
            if (instance == null) {
                instance = new WhiteListChecker();
            }
            whiteListChecker = instance;
        }
        return whiteListChecker;
    }

    @VisibleForTesting
    SapiMediaItemProviderConfig getProviderConfig() {
        return SapiMediaItemProviderConfig.getInstance();
    }

    public boolean isInWhiteList(URL url) {
        // With enforcement disabled the list is never read, so any URL returns true.
        if (!getProviderConfig().getFeatureManager().enforceOmSdkWhitelist()) {
            return true;
        }
        List<String> whiteList = getProviderConfig().getFeatureManager().getParsedWhitelist();
        Log.d(TAG, "WhiteList: " + whiteList);
        for (String entry : whiteList) {
            if (hostMatches(url.getHost(), entry)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hostMatches(String host, String entry) {
        if (host == null || entry == null) {
            return false;
        }
        // A blank entry or a lone dot ends up empty and matches nothing.
        String domain = entry.trim().toLowerCase(Locale.ROOT);
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (domain.isEmpty()) {
            return false;
        }
        String normalizedHost = host.toLowerCase(Locale.ROOT);
        // The dot in the suffix matters: with the entry example.com, cdn.example.com matches but
        // otherexample.com does not. A leading dot in the entry was already stripped, so
        // .example.com behaves the same.
        return normalizedHost.equals(domain) || normalizedHost.endsWith("." + domain);
    }
}
