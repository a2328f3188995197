/*
 * Checks DeepLinkUtils' Uri checks and topic-name parsing. Schemes must match in exact case. The
 * app-scheme host is compared ignoring case, and only under the yecshopping scheme. A null Uri is
 * not a valid scheme.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilsTest {

    @Test
    public void schemesAreMatchedExactlyAndAppHostsIgnoringCase() {
        assertTrue(DeepLinkUtils.isValidScheme(Uri.parse("yecshopping://brands")));
        assertTrue(DeepLinkUtils.isValidScheme(Uri.parse("https://m.shop-legacy.example/")));
        assertFalse(DeepLinkUtils.isValidScheme(Uri.parse("HTTPS://m.shop-legacy.example/")));
        assertFalse(DeepLinkUtils.isValidScheme(null));

        // The upper-case host "BRANDS" still counts as flagship under the app scheme.
        assertTrue(DeepLinkUtils.isAppFlagship(Uri.parse("yecshopping://BRANDS/123")));
        assertFalse(DeepLinkUtils.isAppFlagship(Uri.parse("https://brands/123")));
        assertTrue(DeepLinkUtils.isAppOnlyActivity(Uri.parse("yecshopping://appact?id=1")));
    }

    @Test
    public void topicNameIsThePathAfterTopicWithoutHyphens() {
        // The segment after /topic/ loses its hyphens, "summer-sale" becoming "summersale", and
        // the query is ignored.
        assertEquals("summersale", DeepLinkUtils.getTopicNameFromUrl("https://x/topic/summer-sale?x=1"));
        // A URL with no /topic/ segment gives an empty string.
        assertEquals("", DeepLinkUtils.getTopicNameFromUrl("https://x/promo/summer"));
    }
}
