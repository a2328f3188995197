/*
 * Declares callbacks that take a URL, optionally with flags for external app and mobile site and a
 * flagship store. Each returns a boolean whose meaning is left to implementers.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;

/**
 * Handles external links.
 */
public interface ExternalLinkHandler {

    boolean handleExternalLink(final String url);

    boolean handleExternalLink(final String url, final boolean isExternalApp,
                               final boolean isMobileSite);

    boolean handleExternalLink(final String url, final boolean isExternalApp,
                               final boolean isMobileSite, final FlagshipStore flagshipStore);

}
