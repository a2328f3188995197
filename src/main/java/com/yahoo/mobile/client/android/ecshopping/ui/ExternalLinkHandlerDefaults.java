/*
 * Supplies default arguments for ExternalLinkHandler.handleExternalLink: the two-argument form
 * passes false for both flags, and the four-argument form adds null as the last argument.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

public final class ExternalLinkHandlerDefaults {
    public static boolean handleExternalLink(ExternalLinkHandler handler, String url) {
        return handler.handleExternalLink(url, false, false);
    }

    public static boolean handleExternalLink(ExternalLinkHandler handler, String url, boolean useExternalBrowser, boolean javascript) {
        return handler.handleExternalLink(url, useExternalBrowser, javascript, null);
    }
}
