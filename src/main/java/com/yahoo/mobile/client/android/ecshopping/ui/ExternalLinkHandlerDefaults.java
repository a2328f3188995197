package com.yahoo.mobile.client.android.ecshopping.ui;

/**
 * Default bodies of the ExternalLinkHandler overloads. Shorter forms forward with false flags,
 * then with null.
 */
public final class ExternalLinkHandlerDefaults {
    public static boolean $default$handleExternalLink(ExternalLinkHandler _this, String url) {
        return _this.handleExternalLink(url, false, false);
    }

    public static boolean $default$handleExternalLink(ExternalLinkHandler _this, String url, boolean useExternalBrowser, boolean javascript) {
        return _this.handleExternalLink(url, useExternalBrowser, javascript, null);
    }
}
